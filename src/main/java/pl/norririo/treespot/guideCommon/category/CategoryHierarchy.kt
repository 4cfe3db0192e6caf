/*
 * Wraps the category tree for filtering as either one Parent (Single) or a list of Parents
 * (Double), with Empty as a shared Double that holds no parents. Each filter returns a new
 * hierarchy or the receiver itself and changes nothing in place. Double's filters collapse a
 * one-parent result into Single, so callers can branch on the shape.
 */
package pl.norririo.treespot.guideCommon.category

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

sealed class CategoryHierarchy {

    class Single(val parent: Category.Parent) : CategoryHierarchy() {

        override val childCategories: List<Category.Child>
            get() = parent.children

        /**
         * Keeps the parent and narrows only its children, through a data class copy. If no child
         * has the type, the result is a Single whose parent has an empty children list.
         */
        override fun filterByType(categoryType: CategoryType): CategoryHierarchy {
            return parent.let { category ->
                category.children.filter { it.type ==  categoryType}.let {
                    Single(category.copy(children = it))
                }
            }
        }

        /**
         * A Single passes through unchanged when its parent id is among ids, and otherwise becomes
         * Empty. filterOutByParentIds does the inverse.
         */
        override fun filterByParentIds(vararg ids: Int): CategoryHierarchy {
            return if (parent.id in ids) this else Empty
        }

        override fun filterOutByParentIds(vararg ids: Int): CategoryHierarchy {
            return if (parent.id in ids) Empty else this
        }
    }

    class Double(val categories: List<Category.Parent>) : CategoryHierarchy() {

        override val childCategories: List<Category.Child>
            get() = categories.flatMap { it.children }

        /**
         * Filters parents, not children, by type. Exactly one match becomes a Single, and zero or
         * several matches become a new Double over the matches.
         */
        override fun filterByType(categoryType: CategoryType): CategoryHierarchy {
            return categories.filter {
                it.type ==  categoryType
            }.let {
                if (it.size == 1) Single(it.first()) else Double(it)
            }
        }

        /**
         * For parents 1, 2 and 3, filterByParentIds(2) gives Single(parent 2), while
         * filterOutByParentIds(2) gives a Double over parents 1 and 3.
         */
        override fun filterByParentIds(vararg ids: Int): CategoryHierarchy {
            return createHierarchyOrNull(categories.filter { it.id in ids })
        }

        override fun filterOutByParentIds(vararg ids: Int): CategoryHierarchy {
            return createHierarchyOrNull(categories.filter { it.id !in ids })
        }

        // One parent collapses to Single, none yields the shared Empty hierarchy
        private fun createHierarchyOrNull(filteredCategories: List<Category.Parent>): CategoryHierarchy {
            return when {
                filteredCategories.size == 1 -> Single(filteredCategories.first())
                filteredCategories.size > 1 -> Double(filteredCategories)
                else -> Empty
            }
        }
    }

    abstract val childCategories: List<Category.Child>

    abstract fun filterByType(categoryType: CategoryType): CategoryHierarchy

    abstract fun filterByParentIds(vararg ids: Int): CategoryHierarchy

    abstract fun filterOutByParentIds(vararg ids: Int): CategoryHierarchy

    companion object {
        /**
         * The shared empty hierarchy. Its childCategories is an empty list, and filtering it by
         * ids returns Empty again, while filterByType returns a new empty Double.
         */
        val Empty: Double = Double(emptyList())
    }
}
