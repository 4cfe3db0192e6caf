package pl.norririo.library.appReviewUiLibrary.dialog.viewData

/**
 * Which screen of the review dialog is shown; at most one flag is set.
 */
data class ReviewDialogViewState(
    val showNegativeScreen: Boolean = false,
    val showRateScreen: Boolean = false,
    val showPositiveScreen: Boolean = false
)
