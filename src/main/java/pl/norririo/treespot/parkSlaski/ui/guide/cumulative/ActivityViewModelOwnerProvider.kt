/*
 * Each time it is invoked, returns a Koin ViewModelOwner built from the held activity, so the view
 * models it serves belong to that activity.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Lambda
import org.koin.android.viewmodel.ViewModelOwner

class ActivityViewModelOwnerProvider(private val activity: AppCompatActivity) : Lambda<ViewModelOwner>(0), Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(this.activity)
    }
}
