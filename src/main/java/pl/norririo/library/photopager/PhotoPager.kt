/*
 * Shows Photos in a ViewPager2 and can turn its pages by itself. The photo list lives only in the
 * fragment arguments, written by load and read by the adapter on every access, and PagerBuilder's
 * settings are read from the same arguments when they are needed. Automatic turning is a single
 * Runnable posted on the pager. scheduleNextPage removes and reposts it on resume and after every
 * page change, while pausing or destroying the view removes it, so at most one turn is pending.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import pl.norririo.library.photo_utils_library.Photo

/**
 * Pages through photos, one a page, made by [PagerBuilder]. The photos given to [load] are kept in
 * the arguments, so they come back when the fragment is recreated.
 */
class PhotoPager : Fragment() {

    private var pager: ViewPager2? = null
    /**
     * Not kept in the arguments, so a recreated fragment has no listener until setOnItemClick is
     * called again.
     */
    private var onItemClick: ((position: Int) -> Unit)? = null

    private val photos: List<Photo>
        get() = arguments?.getParcelableArrayList<Photo>(PHOTOS).orEmpty()

    /**
     * One shared instance, so that removeCallbacks can find and cancel the pending turn.
     */
    private val turnPage = Runnable { showNextPage() }

    /**
     * Shows [photos]; may be called before the pager is on screen.
     */
    fun load(photos: List<Photo>) {
        requireArguments().putParcelableArrayList(PHOTOS, ArrayList(photos))
        // Before the view exists, pager is null and the list is only stored; the adapter that
        // onCreateView sets up reads it later.
        pager?.adapter?.notifyDataSetChanged()
    }

    /**
     * [listener] gets the position of a tapped photo.
     */
    fun setOnItemClick(listener: (position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            adapter = PhotoAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // A page turned by hand also waits the whole interval before the next one.
                override fun onPageSelected(position: Int) = scheduleNextPage()
            })
            // Stored here so scheduleNextPage and showNextPage can reach the view. onResume runs
            // after onCreateView, so the first turn is scheduled once this is set.
            pager = this
        }

    override fun onResume() {
        super.onResume()
        scheduleNextPage()
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels the pending turn, so no page changes while the fragment is not resumed.
        pager?.removeCallbacks(turnPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The turn is cancelled before the reference is dropped, because afterwards the pager can
        // no longer be reached to remove it.
        pager?.removeCallbacks(turnPage)
        pager = null
    }

    private fun scheduleNextPage() {
        val pager = pager ?: return
        // Removing first restarts the wait, so a manual swipe delays the next automatic turn by
        // the full interval.
        pager.removeCallbacks(turnPage)
        val arguments = requireArguments()
        // isResumed keeps page changes made while paused from scheduling a turn. With an interval
        // of 3000, each page stays for three seconds; with 0, the next turn is posted with no
        // delay.
        if (arguments.getBoolean(SCROLLABLE) && isResumed) pager.postDelayed(turnPage, arguments.getLong(INTERVAL))
    }

    private fun showNextPage() {
        val pager = pager ?: return
        val count = photos.size
        // Wraps to the first page after the last: from page 2 of 3, (2 + 1) % 3 = 0. With one
        // photo or none, nothing turns, and since only onPageSelected reschedules, turning stops.
        if (count > 1) pager.setCurrentItem((pager.currentItem + 1) % count, true)
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
                // An id of 0 means PagerBuilder set no description; otherwise every image gets the
                // same text.
                val description = requireArguments().getInt(CONTENT_DESCRIPTION)
                if (description != 0) contentDescription = getString(description)
            }
            return object : RecyclerView.ViewHolder(image) {}.also { holder ->
                image.setOnClickListener {
                    // The position is read at tap time, because the holder is reused for other
                    // pages; NO_POSITION while the adapter is updating drops the tap.
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) onItemClick?.invoke(position)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            val loader = photos[position].load(image)
            val placeholder = requireArguments().getInt(PLACEHOLDER)
            // 0 means PagerBuilder set no placeholder, so the loader is left without one.
            if (placeholder != 0) loader.addPlaceholder(placeholder)
            loader.loadInto(image)
        }
    }

    internal companion object {
        /**
         * Argument keys shared with PagerBuilder, which writes every one except PHOTOS.
         */
        const val PLACEHOLDER = "placeholder"
        const val SCROLLABLE = "scrollable"
        const val INTERVAL = "interval"
        const val CONTENT_DESCRIPTION = "content_description"
        const val PHOTOS = "photos"
    }
}
