/*
 * Koin module that builds the review dialog's ReviewViewModel, passing it a review object made by
 * the container's ReviewFactory each time the view model is created.
 */
package pl.norririo.library.appReviewUiLibrary.initialization

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewViewModel

object AppReviewUiModule {
    operator fun invoke() = module {
        viewModel {
            val factory = get<ReviewFactory>()
            ReviewViewModel(factory.create())
        }
    }
}
