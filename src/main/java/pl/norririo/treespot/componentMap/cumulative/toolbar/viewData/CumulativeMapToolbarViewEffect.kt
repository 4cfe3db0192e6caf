/*
 * One-off commands telling the toolbar fragment to hide or show the bar.
 */
package pl.norririo.treespot.componentMap.cumulative.toolbar.viewData

sealed class CumulativeMapToolbarViewEffect {
    object HideToolbar : CumulativeMapToolbarViewEffect()
    object ShowToolbar : CumulativeMapToolbarViewEffect()
}
