/*
 * Reducers that each turn the previous RouteInformationViewState into the next one through copy,
 * so any field a result does not name is carried over unchanged. Loading, Failure and the two
 * loaded results each set exactly one of isLoading, showError and showSuccess to true and clear
 * the other two, while SelectRoute leaves those flags alone and changes only the selected route
 * type. No result clears errorText, so after a Failure followed by a load, the old text stays in
 * the state while showError is false.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationType
import pl.norririo.treespot.componentMap.routeInformation.model.RouteDescription
import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.routeInformation.model.RouteType

internal sealed class RouteInformationViewResult : ViewResult<RouteInformationViewState> {
    object Loading : RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            return lastState.copy(isLoading = true, showError = false, showSuccess = false)
        }
    }

    /**
     * Only this result writes errorText, and it replaces the text from any earlier failure.
     */
    class Failure(private val errorText: Text) : RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            return lastState.copy(
                isLoading = false,
                showError = true,
                showSuccess = false,
                errorText = errorText
            )
        }
    }

    class RouteCollectionLoaded(private val routeInformationCollection: RouteInformationCollection) :
        RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            // The first non-null variant in the order rolls, foot, bike becomes the initial
            // selection, so a collection with both foot and bike starts on FOOT; if all three are
            // null the type is UNKNOWN.
            val type = when {
                routeInformationCollection.rolls != null -> RouteType.ROLLS
                routeInformationCollection.foot != null -> RouteType.FOOT
                routeInformationCollection.bike != null -> RouteType.BIKE
                else -> RouteType.UNKNOWN
            }
            return lastState.copy(
                isLoading = false,
                showError = false,
                showSuccess = true,
                routeDescription = RouteDescription.Collection(
                    routeInformationCollection,
                    type
                )
            )
        }
    }

    /**
     * Clears the loading and error flags, sets showSuccess and replaces routeDescription for both
     * kinds of route information.
     */
    class RouteLoaded(private val routeInformation: RouteInformationType) : RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            return lastState.copy(
                isLoading = false, showError = false, showSuccess = true, routeDescription = when (routeInformation) {
                    is RouteInformationType.Collection -> {
                        // The order here is bike, rolls, foot, unlike RouteCollectionLoaded, so a
                        // collection with both rolls and bike starts on BIKE here but on ROLLS
                        // there.
                        val type = when {
                            routeInformation.information.bike != null ->
                                RouteType.BIKE

                            routeInformation.information.rolls != null ->
                                RouteType.ROLLS

                            routeInformation.information.foot != null ->
                                RouteType.FOOT

                            else -> RouteType.UNKNOWN
                        }
                        RouteDescription.Collection(
                            routeInformation.information,
                            type
                        )
                    }

                    is RouteInformationType.Single -> RouteDescription.Single(routeInformation.information)
                }
            )
        }
    }

    /**
     * Changes only which variant of an already loaded collection is selected, and keeps the
     * loading, error and success flags as they are.
     */
    class SelectRoute(private val selectedRouteType: RouteType) : RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            // The safe cast yields null when the description is Single or missing, so in that case
            // every selection falls through to UNKNOWN below.
            val routeInformationCollection =
                (lastState.routeDescription as? RouteDescription.Collection)?.information
            // The selected type is kept only when the collection actually has that route variant.
            val type = when (selectedRouteType) {
                // For example, selecting FOOT on a collection whose hasFoot is false stores
                // UNKNOWN and does not keep the previous selection.
                RouteType.FOOT ->
                    when {
                        routeInformationCollection != null && routeInformationCollection.hasFoot -> RouteType.FOOT
                        else -> RouteType.UNKNOWN
                    }

                RouteType.ROLLS ->
                    when {
                        routeInformationCollection != null && routeInformationCollection.hasRolls ->
                            RouteType.ROLLS

                        else -> RouteType.UNKNOWN
                    }

                RouteType.BIKE ->
                    when {
                        routeInformationCollection != null && routeInformationCollection.hasBike ->
                            RouteType.BIKE

                        else -> RouteType.UNKNOWN
                    }

                RouteType.UNKNOWN ->
                    RouteType.UNKNOWN
            }

            // Only a Collection gets the new type; a Single description is returned as it is and a
            // null description stays null, so the computed type is dropped in those cases.
            return lastState.copy(
                routeDescription = when (lastState.routeDescription) {
                    is RouteDescription.Single -> lastState.routeDescription
                    is RouteDescription.Collection -> lastState.routeDescription.copy(
                        information = lastState.routeDescription.information,
                        seleRouteType = type
                    )

                    null -> null
                }
            )
        }
    }
}
