/*
 * Does the same as the other owner provider: turns an activity into a function that returns a Koin
 * view model owner.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity
import org.koin.android.viewmodel.ViewModelOwner

internal class CumulativeMapOwnerProvider2(
    private val activity: AppCompatActivity,
): () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        // The owner always comes from the stored activity.
        return ViewModelOwner.from(activity)
    }
}
