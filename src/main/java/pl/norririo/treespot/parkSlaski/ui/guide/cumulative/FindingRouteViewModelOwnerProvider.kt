/*
 * Each call returns a ViewModelOwner wrapping the held activity, which ties the route-finding view
 * model to that activity.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Lambda
import org.koin.android.viewmodel.ViewModelOwner

class FindingRouteViewModelOwnerProvider(private val activity: AppCompatActivity) : Lambda<ViewModelOwner>(0), Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(this.activity)
    }
}
