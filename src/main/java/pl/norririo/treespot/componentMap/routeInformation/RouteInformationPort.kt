/*
 * Outward actions on a route: persisting it, starting navigation, editing it by UUID, drawing or
 * clearing its trace, and exporting it to PDF. How each action is carried out is left to the
 * implementer.
 */
package pl.norririo.treespot.componentMap.routeInformation

import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation

interface RouteInformationPort {
    fun saveRoute(routeInformation: RouteInformation)
    fun navigate(navigation: Navigation)
    fun edit(routeIdentity: RouteIdentity.UUID)
    fun render(trace: RouteTrace)
    fun clearTrace()
    fun exportToPdf(exportRouteInformation: ExportRouteInformation)
}
