/*
 * Describes a route search as an optional start result, any number of additional results in list
 * order, and an optional end result.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription

import kotlinx.serialization.Serializable
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult

/**
 * With the defaults, a missing field decodes as null or an empty list, so an empty instance needs
 * no input.
 */
@Serializable
data class FindRoutePanelDataDescription(
    val startResult: SearchNavigationResult? = null,
    val additionalResults: List<SearchNavigationResult> = emptyList(),
    val endResult: SearchNavigationResult? = null
)
