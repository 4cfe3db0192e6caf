/*
 * Shows PhotoItems in a ViewPager2 with a caption laid over the bottom edge. The fragment
 * arguments are the only store of the list and of the current page. load writes the list there,
 * page changes write the position, and the adapter and the captions read both back on each use.
 * The view references live only between onCreateView and onDestroyView. If load is called before
 * the view exists, it just stores the items, and onCreateView later shows them.
 */
package pl.norririo.library.photo_gallery_library

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A full-screen gallery made by [PhotoGalleryBuilder]: one photo a page, whole on a black
 * background, with the page's title and author below. The items given to [load] and the page
 * shown are kept in the arguments, so they come back when the fragment is recreated.
 */
class PhotoGallery : Fragment() {

    private var pager: ViewPager2? = null
    private var description: TextView? = null

    /**
     * The list is read from the arguments on every access, so the adapter always counts and binds
     * the list most recently stored by load.
     */
    private val items: List<PhotoItem>
        get() = arguments?.getParcelableArrayList<PhotoItem>(ITEMS).orEmpty()

    /**
     * Shows [items]; may be called before the gallery is on screen.
     */
    fun load(items: List<PhotoItem>) {
        // requireArguments throws when the fragment has no arguments, so the gallery must come
        // from PhotoGalleryBuilder or be given a bundle some other way.
        requireArguments().putParcelableArrayList(ITEMS, ArrayList(items))
        pager?.let { showItems(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pager = ViewPager2(context).apply {
            adapter = GalleryAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Saving the page in the arguments lets showItems reopen it after a new load
                    // or after the view is recreated.
                    requireArguments().putInt(CURRENT_ITEM, position)
                    showDescription(position)
                }
            })
        }
        val padding = (16 * resources.displayMetrics.density).toInt()
        val description = TextView(context).apply {
            setTextColor(Color.WHITE)
            // Translucent black keeps the white text readable over light photos.
            setBackgroundColor(0x99000000.toInt())
            setPadding(padding, padding, padding, padding)
        }
        this.pager = pager
        this.description = description
        // This runs before the pager is attached, so the stored page is restored without
        // animation.
        showItems(pager)
        return FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            addView(pager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(description, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the references cleared, load only stores items until a new view is created.
        pager = null
        description = null
    }

    private fun showItems(pager: ViewPager2) {
        // The whole list is rebound, because load may replace every item.
        pager.adapter?.notifyDataSetChanged()
        val current = requireArguments().getInt(CURRENT_ITEM)
        pager.setCurrentItem(current, false)
        // A stored page beyond the list has no item, so its caption is hidden. For example, page 5
        // of a 3-item list gives getOrNull null and an empty text.
        showDescription(current)
    }

    private fun showDescription(position: Int) {
        val description = description ?: return
        val item = items.getOrNull(position)
        // A missing or blank title or author is dropped. When both are given, the title and the
        // author each take their own line.
        val text = listOfNotNull(item?.title, item?.author).filter { it.isNotBlank() }.joinToString("\n")
        description.text = text
        // GONE when the text is empty, so no dark bar is left on screen without text.
        description.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    private inner class GalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            val item = items[position]
            image.contentDescription = item.title
            // The request is tied to this view, so when the holder is recycled, its earlier load
            // is replaced by this one.
            item.photo.load(image).loadInto(image)
        }
    }

    internal companion object {
        /**
         * Argument keys shared with PhotoGalleryBuilder, which writes the starting page under
         * CURRENT_ITEM.
         */
        const val CURRENT_ITEM = "current_item"
        const val ITEMS = "items"
    }
}
