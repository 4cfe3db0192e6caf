/*
 * The toolbar's visibility; the default of true means it starts shown.
 */
package pl.norririo.treespot.componentMap.cumulative.toolbar.viewData

data class CumulativeMapToolbarViewState(val isToolbarVisible: Boolean = true)
