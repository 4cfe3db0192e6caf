/*
 * Wraps an activity as a function that returns a Koin view model owner.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity
import org.koin.android.viewmodel.ViewModelOwner

internal class CumulativeMapOwnerProvider(
    private val activity: AppCompatActivity,
): () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        // Each call builds the owner from the same activity given at construction.
        return ViewModelOwner.from(activity)
    }
}
