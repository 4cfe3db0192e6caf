package pl.norririo.library.appReviewUiLibrary.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.appReviewLibrary.review.AppReview
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewEffect
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewState
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/**
 * Passes the choices made in the review dialog on to [review] and tells the dialog which screen
 * to show.
 */
class ReviewViewModel(private val review: AppReview) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData<ReviewDialogViewState>()
    private val mutableEffectData = MutableLiveData<LifecycledObject<ReviewDialogViewEffect>>()

    val stateData: LiveData<ReviewDialogViewState> = mutableStateData
    val effectData: LiveData<LifecycledObject<ReviewDialogViewEffect>> = mutableEffectData

    /**
     * True until the user has moved on from the rating screen, or after going back to it.
     */
    val showingFirstScreen: Boolean
        get() = mutableStateData.value?.showRateScreen ?: true

    fun showRating() {
        mutableStateData.changeValue(ReviewDialogViewState(showRateScreen = true))
    }

    fun onLikeClicked() {
        review.like()
        mutableStateData.changeValue(ReviewDialogViewState(showPositiveScreen = true))
    }

    fun onDislikeClicked() {
        review.dislike()
        mutableStateData.changeValue(ReviewDialogViewState(showNegativeScreen = true))
    }

    fun agreedToReviewApp() {
        review.agreedToReview()
        mutableEffectData.postEvent(ReviewDialogViewEffect.GoToRateScreen)
    }

    fun dontAskAgainClicked() {
        review.neverAsk()
    }

    fun askMeLater() {
        review.askLater()
    }

    /**
     * A review without a comment is not sent. The dialog stays on the form until the server
     * accepts the review.
     */
    fun sendNegative(email: String, comment: String) {
        if (comment.isBlank()) return
        launch {
            if (review.sendNegativeReview(email, comment)) {
                mutableEffectData.postEvent(ReviewDialogViewEffect.NegativeReviewSent)
            }
        }
    }
}
