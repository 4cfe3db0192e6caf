/*
 * Shows a dialog asking whether the user likes the app. One layout holds three screens: a rating
 * screen with like, dislike, later and don't-ask buttons, a positive screen that offers to rate,
 * and a negative feedback form. Clicks go to ReviewViewModel. Its state LiveData drives
 * renderView, which switches screens by changing view visibility, and its one-shot effects dismiss
 * the dialog, open the rating page or show a thank-you toast. The activity stays locked to
 * portrait for the lifetime of the view.
 */
package pl.norririo.library.appReviewUiLibrary.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.library.android_utils_library.lockOnPortrait
import pl.norririo.library.android_utils_library.releaseOrientationLock
import pl.norririo.library.appReviewUiLibrary.R
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewEffect
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewState
import pl.norririo.library.appReviewUiLibrary.extension.openRating
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast

/**
 * Subclasses can supply another layout through layoutId, but it must contain every view id looked
 * up below, because each lookup is used directly without a null check.
 */
open class ReviewDialog : DialogFragment() {

    /**
     * Koin resolves the view model lazily, on first access.
     */
    private val viewModel: ReviewViewModel by viewModel()

    @LayoutRes
    protected open val layoutId: Int = R.layout.review_dialog_layout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The orientation lock is taken when the view is created and released in onDestroyView, so
        // it lasts exactly as long as the view.
        requireActivity().lockOnPortrait()
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().releaseOrientationLock()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An anonymous Dialog subclass lets the back key move between screens instead of always
        // closing.
        return object : Dialog(
            requireContext(),
            theme
        ) {
            // Back from a follow-up screen returns to the rating screen instead of closing
            override fun onBackPressed() {
                if (!viewModel.showingFirstScreen) {
                    viewModel.showRating()
                } else super.onBackPressed()
            }
        }.apply {
            // A transparent window background lets the layout draw its own shape; a dialog created
            // here always has a window, so the non-null assertion holds.
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClicks()
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
        // This sets the first screen right away. The observers only receive values once the view
        // lifecycle is started, so a state kept by the view model, for example after recreation,
        // replaces this screen afterwards.
        showRateScreen()
    }

    private fun resolveEffect(effect: ReviewDialogViewEffect) {
        when (effect) {
            ReviewDialogViewEffect.GoToRateScreen -> {
                // Dismissing also runs onDismiss, which calls askMeLater before the rating page
                // opens.
                dismiss()
                requireActivity().openRating()
            }
            ReviewDialogViewEffect.NegativeReviewSent -> {
                toast(getString(R.string.thank_you_for_reporting))
                dismiss()
            }
        }
    }

    private fun renderView(viewState: ReviewDialogViewState) {
        // The first true flag wins, in the order negative, rate, positive. For example, a state
        // with both showNegativeScreen and showPositiveScreen true shows the form. A state with no
        // flag set leaves the screen unchanged.
        when {
            viewState.showNegativeScreen -> {
                showNegativeScreen()
            }
            viewState.showRateScreen -> {
                showRateScreen()
            }
            viewState.showPositiveScreen -> {
                showPositiveScreen()
            }
        }
    }

    private fun showPositiveScreen() {
        requireView().apply {
            findViewById<TextView>(R.id.review_dialog_title).text =
                getString(R.string.msg_positive_rate)
            // The transition has to begin before the visibility changes so they animate;
            // showRateScreen switches without one.
            TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(R.id.dialog_root))
            findViewById<View>(R.id.review_dialog_positive_root).showView()
            findViewById<View>(R.id.review_dialog_form_root).hideView()
            findViewById<View>(R.id.review_dislike_button).hideView()
            findViewById<View>(R.id.review_like_button).hideView()
            findViewById<View>(R.id.review_ask_later_button).hideView()
            findViewById<View>(R.id.dont_ask_me_button).hideView()
        }
    }

    private fun showRateScreen() {
        requireView().apply {
            findViewById<View>(R.id.review_dialog_form_root).hideView()
            findViewById<View>(R.id.review_dialog_positive_root).hideView()
            findViewById<View>(R.id.review_dislike_button).showView()
            findViewById<View>(R.id.review_like_button).showView()
            findViewById<View>(R.id.review_ask_later_button).showView()
            findViewById<View>(R.id.dont_ask_me_button).showView()
            // The first letter of the string resource is capitalized and a question mark is added.
            findViewById<TextView>(R.id.review_dialog_title).text =
                "${getString(R.string.do_you_like_our_app).capitalize()}?"
        }
    }

    private fun showNegativeScreen() {
        requireView().apply {
            findViewById<TextView>(R.id.review_dialog_title).text =
                "${getString(R.string.help_us_improve_it).capitalize()}!"
            TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(R.id.dialog_root))
            findViewById<View>(R.id.review_dialog_form_root).showView()
            findViewById<View>(R.id.review_dialog_positive_root).hideView()
            findViewById<View>(R.id.review_dislike_button).hideView()
            findViewById<View>(R.id.review_like_button).hideView()
            findViewById<View>(R.id.review_ask_later_button).hideView()
            findViewById<View>(R.id.dont_ask_me_button).hideView()
        }
    }

    private fun setupClicks() {
        // Inside apply, this refers to the View, so the fragment is kept in dialog. Calls to
        // dismiss and viewModel without a receiver still resolve to the fragment, because View has
        // neither member.
        val dialog = this
        requireView().apply {
            findViewById<MaterialButton>(R.id.review_ask_later_button)
                .setOnClickListener {
                    dialog.viewModel.askMeLater()
                    dismiss()
                }
            findViewById<ImageView>(R.id.review_dislike_button)
                .setOnClickListener {
                    dialog.viewModel.onDislikeClicked()
                }
            findViewById<ImageView>(R.id.review_like_button)
                .setOnClickListener {
                    dialog.viewModel.onLikeClicked()
                }
            findViewById<View>(R.id.dont_ask_me_button).onClick {
                viewModel.dontAskAgainClicked()
                dismiss()
            }
            findViewById<MaterialButton>(R.id.review_send_button).setOnClickListener {
                // Both fields are read when send is clicked; blank input arrives as empty strings
                // and is passed on unchecked.
                val email = findViewById<TextInputEditText>(R.id.review_form_email_value).text
                    .toString()
                val comment =
                    findViewById<TextInputEditText>(R.id.review_form_comment_value).text.toString()
                dialog.viewModel.sendNegative(
                    email,
                    comment
                )
            }
            findViewById<View>(R.id.review_positive_ok_button).onClick {
                // Unlike the other buttons, this one does not dismiss. In this class, only the
                // GoToRateScreen effect closes the dialog and opens the rating page.
                viewModel.agreedToReviewApp()
            }
            findViewById<View>(R.id.review_positive_later_button).onClick {
                dismiss()
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, whichever button or effect caused it.
        viewModel.askMeLater()
    }
}
