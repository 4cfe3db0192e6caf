/*
 * Puts either one route or a collection of routes behind a shared trace property, so callers can
 * draw a trace without checking which kind they hold. A collection supplies the trace of its
 * firstNotEmpty entry.
 */
package pl.norririo.treespot.componentMap.routeInformation

import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection

sealed class RouteInformationType {
    abstract val trace: RouteTrace

    class Single(val information: RouteInformation): RouteInformationType() {
        override val trace: RouteTrace
            get() = information.trace
    }

    class Collection(val information: RouteInformationCollection): RouteInformationType() {
        override val trace: RouteTrace
            get() = information.firstNotEmpty().trace

    }
}
