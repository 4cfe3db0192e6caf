/*
 * Declares four callbacks: navigation cancelled or finished, and top panel shown or hidden.
 */
package pl.norririo.treespot.componentMap.routeNavigation

interface NavigationFragmentStatePort {

    fun navigationCancelled()

    fun navigationFinished()

    fun topPanelShown()

    fun topPanelHidden()

}
