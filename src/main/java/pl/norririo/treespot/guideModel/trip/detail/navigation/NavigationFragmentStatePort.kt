package pl.norririo.treespot.guideModel.trip.detail.navigation

import pl.norririo.library.navigationEngine.navigation.NavigationType

/**
 * What the trip navigation screen tells the trip detail that hosts it.
 */
interface NavigationFragmentStatePort {
    fun navigationFinished()

    /**
     * The user asked to walk the trip the other way round, by [navigationType].
     */
    fun reverseTrip(navigationType: NavigationType)

    fun newNavigationType(navigationType: NavigationType)
}
