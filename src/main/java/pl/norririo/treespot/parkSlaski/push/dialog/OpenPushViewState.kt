package pl.norririo.treespot.parkSlaski.push.dialog

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * [categoryType] tells which detail the pushed item opens; set with showSuccess.
 */
data class OpenPushViewState(
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val categoryType: CategoryType? = null
)
