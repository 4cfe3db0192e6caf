/*
 * Callback the host activity implements so the navigate button can open route finding.
 */
package pl.norririo.treespot.componentMap.cumulative.toolbar

interface CumulativeMapToolbarPort {
    fun openRouteFinding()
}
