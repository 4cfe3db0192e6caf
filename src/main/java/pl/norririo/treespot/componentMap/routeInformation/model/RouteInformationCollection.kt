/*
 * Wraps a String-keyed map of RouteInformation and exposes a nullable getter and a presence flag
 * for each of the keys "foot", "bike" and "rolls".
 */
package pl.norririo.treespot.componentMap.routeInformation.model

import kotlinx.serialization.Serializable
import pl.norririo.treespot.commonModel.model.RouteInformation

@Serializable
class RouteInformationCollection(private val map: Map<String, RouteInformation>) {
    fun firstNotEmpty(): RouteInformation {
        // The order is foot, then bike, then rolls; other keys are ignored, so a map holding only
        // other keys still throws.
        return foot ?: bike ?: rolls ?: throw IllegalStateException("Map is empty")

    }

    val isEmpty: Boolean
        get() = map.isEmpty()

    val foot: RouteInformation?
        get() = map["foot"]
    val bike: RouteInformation?
        get() = map["bike"]
    val rolls: RouteInformation?
        get() = map["rolls"]

    val hasFoot: Boolean
        get() = foot != null
    val hasBike: Boolean
        get() = bike != null
    val hasRolls: Boolean
        get() = rolls != null
}
