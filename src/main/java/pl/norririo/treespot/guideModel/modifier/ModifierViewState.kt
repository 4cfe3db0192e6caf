package pl.norririo.treespot.guideModel.modifier

import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/**
 * The filters and sorts a filter screen shows, in the order they are shown.
 */
data class ModifierViewState(val modifiers: List<ModifierViewRepresentation> = emptyList())
