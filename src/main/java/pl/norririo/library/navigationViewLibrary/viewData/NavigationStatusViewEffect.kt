/*
 * One-off signals sent when a navigation starts or ends.
 */
package pl.norririo.library.navigationViewLibrary.viewData

sealed class NavigationStatusViewEffect {
    object NavigationStarted : NavigationStatusViewEffect()

    object NavigationFinished : NavigationStatusViewEffect()
}
