/*
 * Defines the one event the top panel view sends: a new FindRoutePanelDataDescription for the
 * panel to apply.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription

sealed class FindRouteTopPanelViewEvent {
    class NewPanelDataDescription(val panelDataDescription: FindRoutePanelDataDescription) :
        FindRouteTopPanelViewEvent()
}
