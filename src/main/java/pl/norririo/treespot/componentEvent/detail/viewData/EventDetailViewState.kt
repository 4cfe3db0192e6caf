package pl.norririo.treespot.componentEvent.detail.viewData

import pl.norririo.treespot.guideCommon.event.EventDetail

/**
 * [multimediaChanged] tells the screen to load the gallery again.
 */
data class EventDetailViewState(
    val eventDetail: EventDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val hasRelatedPlaces: Boolean = false,
    val multimediaChanged: Boolean = false
)
