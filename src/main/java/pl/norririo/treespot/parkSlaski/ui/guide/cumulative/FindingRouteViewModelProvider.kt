/*
 * Supplies the FindingRouteViewModel for an activity through Koin's getViewModel when invoked. The
 * owner supplier stored at construction decides which store holds the instance, and the qualifier
 * and parameters select and build it.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.componentMap.navigation.FindingRouteViewModel

class FindingRouteViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?
) : Lambda<FindingRouteViewModel>(0), Function0<FindingRouteViewModel> {
    /**
     * The KClass cast only narrows the type parameter, and the nullable arguments go through as
     * received.
     */
    override fun invoke(): FindingRouteViewModel = this.activity.getViewModel(
            this.qualifier,
            this.owner,
            Reflection.getOrCreateKotlinClass(FindingRouteViewModel::class.java) as KClass<FindingRouteViewModel>, this.parameters)
}
