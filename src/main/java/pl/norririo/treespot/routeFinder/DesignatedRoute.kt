/*
 * Holds a found route as serializable data: a trace, route attributes and landmark instructions.
 * The library types are written through their own custom serializers. asFoundRoute turns the
 * stored data back into the navigation library's FoundRoute.
 */
package pl.norririo.treespot.routeFinder

import kotlinx.serialization.Serializable
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributesSerializer
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.foundRoute.trace.TraceSerializer
import pl.norririo.library.navigationEngine.landmark.Landmark

@kotlinx.serialization.Serializable
class DesignatedRoute(
    @Serializable(with = TraceSerializer::class)
    val trace: Trace,
    @Serializable(with = RouteAttributesSerializer::class)
    val attributes: RouteAttributes,
    val instructions: List<Landmark>
) {
    /**
     * FoundRoute takes its arguments as trace, instructions, attributes, which differs from the
     * order of the fields here.
     */
    fun asFoundRoute(): FoundRoute {
        return FoundRoute(
            trace,
            instructions,
            attributes
        )
    }
}
