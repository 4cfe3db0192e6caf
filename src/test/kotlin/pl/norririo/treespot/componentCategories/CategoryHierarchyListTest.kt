/*
 * Checks CategoryHierarchyList with two view holder managers over a two-level hierarchy of two
 * parents with two children each. The checkable manager keeps parent and child checkboxes in step
 * and gathers the checked children. The plain manager expands parents and reports taps through
 * addOnClickListener. CategoryListViewModel is checked for building a flat one-level list, keeping
 * its selection and reading the repository only twice over four calls. The helpers show the list
 * in the activity, find rows by name among the current children, and idle the main looper after
 * each click so updates land before the asserts.
 */
package pl.norririo.treespot.componentCategories

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.componentCategories.screen.CategoryListViewModel
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.componentCategories.viewHolder.noncheckable.CategoryHierarchyViewHolderManager
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId

@RunWith(RobolectricTestRunner::class)
class CategoryHierarchyListTest {

    /**
     * The last argument is the id of the parent the child belongs to.
     */
    private fun child(id: Int, name: String, parent: Int) = Category.Child(id, name, CategoryType.PLACE, false, false, true, parent)
    private val trees = child(11, "Drzewa", 1)
    private val birds = child(12, "Ptaki", 1)
    private val pool = child(21, "Basen", 2)
    private val courts = child(22, "Korty", 2)
    private val hierarchy = CategoryHierarchy.Double(listOf(
        Category.Parent(1, "Przyroda", CategoryType.PLACE, false, false, true, listOf(trees, birds)),
        Category.Parent(2, "Sport", CategoryType.PLACE, false, false, true, listOf(pool, courts)),
    ))

    /**
     * The theme is set before setup so the activity's onCreate already uses the AppCompat theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
        .setup().get()

    private fun CategoryHierarchyList.show() = also {
        activity.setContentView(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Finds the first attached child row whose parent or child name matches; it throws
     * NoSuchElementException if the row isn't shown, for example while its parent is collapsed.
     */
    private fun CategoryHierarchyList.row(name: String): View = (0 until childCount).map { getChildAt(it) }
        .first { row -> row.findViewById<TextView>(R.id.category_parent_name)?.text == name || row.findViewById<TextView>(R.id.category_child_name)?.text == name }

    /**
     * A row carries either a parent checkbox or a child checkbox, so the parent one is tried
     * first.
     */
    private fun CategoryHierarchyList.checkBox(name: String): CheckBox =
        row(name).let { it.findViewById(R.id.category_parent_checkbox) ?: it.findViewById(R.id.category_child_checkbox) }

    private fun CategoryHierarchyList.click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun checkingParentsAndChildrenGathersTheSelectedCategories() {
        val list = CategoryHierarchyList(activity, null).show()
        list.initialize(CheckableCategoryHierarchyViewHolderManager(activity.layoutInflater))
        // Drzewa starts selected, so before any click the only gathered child is trees.
        list.renderCategories(CategoryHierarchyViewParent.from(hierarchy, listOf(trees)))
        // Expanding every parent makes the child rows attached, so row and checkBox can reach
        // them.
        list.expandAll()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(trees), list.gatherSelected())
        // Only one of Przyroda's two children is checked, so the parent stays unchecked.
        assertFalse(list.checkBox("Przyroda").isChecked)

        // A parent checks all its children.
        list.click(list.checkBox("Sport"))
        assertTrue(list.checkBox("Basen").isChecked && list.checkBox("Korty").isChecked)
        assertEquals(setOf(trees, pool, courts), list.gatherSelected().toSet())

        // A parent follows its children once all of them, or none, are checked.
        list.click(list.row("Ptaki"))
        assertTrue(list.checkBox("Przyroda").isChecked)
        list.click(list.checkBox("Ptaki"))
        list.click(list.checkBox("Drzewa"))
        assertFalse(list.checkBox("Przyroda").isChecked)
        assertEquals(setOf(pool, courts), list.gatherSelected().toSet())

        // Unchecking a parent unchecks its children.
        list.click(list.checkBox("Sport"))
        // The only checked children were Sport's, so once it is unchecked nothing is gathered.
        assertEquals(emptyList<Category.Child>(), list.gatherSelected())
        assertFalse(list.checkBox("Korty").isChecked)
    }

    @Test
    fun plainListReportsTappedCategoriesAndTheModelKeepsTheSelection() {
        var reads = 0
        val repository = object : CategoryRepository {
            override suspend fun getCategories(categoryType: CategoryType) = hierarchy.also { reads++ }
            override suspend fun getCategoriesOf(itemId: ItemId) = emptyList<Category.Child>()
            override suspend fun getChildCategoryById(id: Int): Category? = null
        }
        val viewModel = CategoryListViewModel(repository)
        // Each entry is a child shown as a top-level item, so its parentCategory is the child
        // itself, in hierarchy order.
        val single = runBlocking { viewModel.getSingleCategoryCategories(CategoryType.PLACE) }
        assertEquals(listOf("Drzewa", "Ptaki", "Basen", "Korty"), single.map { it.parentCategory.name })
        // The fourth entry is Korty; checking it changes the object the model keeps.
        single[3].isChecked = true
        // A second call returns the entries with Korty still checked, so the model keeps state
        // between calls.
        assertEquals(listOf(courts), runBlocking { viewModel.getSingleCategoryCategories(CategoryType.PLACE) }.flatMap { it.gatherSelected() })
        assertSame(runBlocking { viewModel.getCategories(CategoryType.PLACE) }, runBlocking { viewModel.getCategories(CategoryType.PLACE) })
        // The four calls above reach the repository only twice.
        assertEquals(2, reads)

        val clicked = mutableListOf<Category>()
        val list = CategoryHierarchyList(activity, null).show()
        list.initialize(CategoryHierarchyViewHolderManager(activity.layoutInflater))
        list.addOnClickListener { clicked += it }
        list.renderCategories(runBlocking { viewModel.getCategories(CategoryType.PLACE) })
        shadowOf(Looper.getMainLooper()).idle()
        // The plain manager hides the parent checkbox.
        assertEquals(View.GONE, list.row("Sport").findViewById<View>(R.id.category_parent_checkbox).visibility)

        // A parent with children expands; a child, or a parent without any, is reported.
        list.click(list.row("Sport"))
        list.click(list.row("Korty"))
        assertEquals(listOf<Category>(courts), clicked)
        // In the one-level list Ptaki has no children, so a tap on it reports birds instead of
        // expanding.
        list.renderCategories(single)
        shadowOf(Looper.getMainLooper()).idle()
        list.click(list.row("Ptaki"))
        assertEquals(listOf<Category>(courts, birds), clicked)
    }
}
