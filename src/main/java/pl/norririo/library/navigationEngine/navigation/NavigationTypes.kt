/*
 * A fixed set of shared navigation type values, each built from a short raw string.
 */
package pl.norririo.library.navigationEngine.navigation

object NavigationTypes {
    val foot = NavigationType("foot")
    val bike = NavigationType("bike")
    val car = NavigationType("car")
    val rolls = NavigationType("rolls")
}
