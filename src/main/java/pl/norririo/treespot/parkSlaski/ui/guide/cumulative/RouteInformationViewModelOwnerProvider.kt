/*
 * Each call returns a ViewModelOwner wrapping the held activity, which makes the activity the
 * holder of the route information view model.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Lambda
import org.koin.android.viewmodel.ViewModelOwner

class RouteInformationViewModelOwnerProvider(private val activity: AppCompatActivity) :
    Lambda<ViewModelOwner>(0), Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(this.activity)
    }
}
