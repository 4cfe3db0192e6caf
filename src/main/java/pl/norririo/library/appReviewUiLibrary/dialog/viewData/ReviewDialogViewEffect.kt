package pl.norririo.library.appReviewUiLibrary.dialog.viewData

sealed class ReviewDialogViewEffect {
    /**
     * The user agreed to rate the app: the store page is opened.
     */
    object GoToRateScreen : ReviewDialogViewEffect()

    /**
     * The feedback server accepted the negative review.
     */
    object NegativeReviewSent : ReviewDialogViewEffect()
}
