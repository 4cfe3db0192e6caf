/*
 * Callback through which an implementer learns each new top margin over the map.
 */
package pl.norririo.treespot.componentMap.findingRoute

interface CumulativeMapTopMarginPort {

    fun topMarginChanged(margin: Int)
}
