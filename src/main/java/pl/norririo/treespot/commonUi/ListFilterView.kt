/*
 * A horizontal row inflated from ViewFilterListBinding. It shows the chosen category names with an
 * optional icon, and a button whose tap the owner handles.
 */
package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonUi.databinding.ViewFilterListBinding

/**
 * The categories a list is filtered by, and the button opening the filters.
 */
class ListFilterView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: ViewFilterListBinding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding = ViewFilterListBinding.inflate(LayoutInflater.from(context), this)
        // Starts with the all-categories title and the icon hidden, before any caller sets
        // categories.
        setCategories(emptyList())
    }

    fun setOnOpenFilterClick(onClick: () -> Unit) {
        // The caller decides what opening the filters does; the view only forwards the tap.
        binding.listFilterOpenButton.onClick { onClick() }
    }

    /**
     * No names: the list shows all categories. The icon shows only when given.
     */
    fun setCategories(names: List<String>, icon: Photo? = null) {
        // Example: ["Parks", "Museums"] shows "Parks, Museums".
        binding.listFilterCategoryTitle.text =
            if (names.isEmpty()) context.getString(R.string.all_categories) else names.joinToString(", ")
        // Hidden on a null icon so that an icon from an earlier call does not stay on screen.
        binding.listFilterCategoryIcon.setVisibilityBoolean(icon != null)
        icon?.load(binding.listFilterCategoryIcon)?.loadInto(binding.listFilterCategoryIcon)
    }
}
