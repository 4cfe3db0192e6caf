/*
 * Wraps a SearchView so callers get each text change as a non-null string and can style the view
 * and make the back button collapse it. The listener is installed at construction.
 * prepareSearchViewColor picks one color from night mode and the high contrast flag, then hands it
 * to prepareSearchView. collapseOnBack registers a back callback only while the menu item is
 * expanded and removes it on collapse.
 */
package pl.norririo.treespot.commonModel

import android.content.res.Configuration
import android.os.Build
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.view_utils_library.loadColorAttr
import android.content.res.ColorStateList

class SearchViewFacade(
    private val searchView: SearchView,
    private val onQueryListener: (String) -> Unit
) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView perform its default submit action, so submit is not
            // forwarded to the listener.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text reaches the listener as an empty string.
                onQueryListener(newText.orEmpty())
                return false
            }

        })
    }

    fun prepareSearchViewColor() {
        // Night with high contrast uses colorOnPrimary, night without it uses colorOnSurface, and
        // day uses colorOnPrimary whatever the flag says. An undefined night mode is treated as
        // day.
        val textColor: Int = searchView.let {
            val nightModeFlags: Int = it.context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            val isNight: Boolean = when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> true
                Configuration.UI_MODE_NIGHT_NO -> false
                Configuration.UI_MODE_NIGHT_UNDEFINED -> false
                else -> false
            }
            // The flag is read again on each call, so a changed preference takes effect the next
            // time this runs.
            val isHighContrastEnable = ApplicationPreferences().highContrastEnabled
            if (isNight) {
                if (isHighContrastEnable) {
                    it.context.loadColorAttr(R.attr.colorOnPrimary)
                } else it.context.loadColorAttr(R.attr.colorOnSurface)
            } else it.context.loadColorAttr(R.attr.colorOnPrimary)
        }

        // Text, hint and close button all get the same color.
        prepareSearchView(textColor, textColor, textColor)
    }

    fun prepareSearchView(
        textColor: Int,
        hintColor: Int,
        closeButtonColor: Int,
        hintText: String = searchView.context.getString(R.string.search) + "..."
    ) {
        searchView.queryHint = hintText
        // Not iconified, so the input field shows at once instead of a collapsed search icon.
        searchView.setIconifiedByDefault(false)

        val searchEditText: EditText = searchView.findViewById(R.id.search_src_text)
        val closeBtn: ImageView = searchView.findViewById(R.id.search_close_btn)
        val searchImage: ImageView = searchView.findViewById(R.id.search_mag_icon)
        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        // setTextCursorDrawable exists only from API 29, so older versions keep their cursor
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchEditText.setTextCursorDrawable(null)
        }
        closeBtn.imageTintList = ColorStateList.valueOf(closeButtonColor)
        // Removes the magnifier image next to the field.
        searchImage.setImageDrawable(null)
    }

    fun collapseOnBack(
        searchItem: MenuItem?,
        activity: FragmentActivity,
        viewLifecycleOwner: LifecycleOwner,
        onExpandChanged: (Boolean) -> Unit
    ) {
        // With no menu item nothing is registered.
        searchItem ?: return
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Holds the callback for the current expansion, so there is at most one per listener.
            private var backCallback: OnBackPressedCallback? = null

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // While expanded, back press collapses the search instead of leaving the screen
                backCallback?.remove()
                // Tied to viewLifecycleOwner, so the dispatcher drops the callback when that
                // lifecycle is destroyed.
                backCallback = activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                    if (searchItem.isActionViewExpanded) {
                        searchItem.collapseActionView()
                    } else {
                        // If the item is already collapsed, the callback removes itself before
                        // dispatching back again. Otherwise it would catch that same press and the
                        // back action would never get past it.
                        remove()
                        activity.onBackPressedDispatcher.onBackPressed()
                    }
                }
                onExpandChanged(true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // After collapse the callback is gone, so back presses go to the other handlers
                // again.
                backCallback?.remove()
                backCallback = null
                onExpandChanged(false)
                return true
            }

        })
    }
}
