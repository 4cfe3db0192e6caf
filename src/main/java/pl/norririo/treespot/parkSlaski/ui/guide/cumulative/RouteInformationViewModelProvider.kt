/*
 * Supplies the RouteInformationViewModel for an activity through Koin's getViewModel. It uses a
 * qualifier, an owner supplier and a parameter definition stored when the provider is built.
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
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationViewModel

class RouteInformationViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?,
) : Lambda<RouteInformationViewModel>(0), Function0<RouteInformationViewModel> {
    /**
     * The owner function reaches Koin uninvoked, and the nullable qualifier and parameters pass
     * through as received.
     */
    override fun invoke(): RouteInformationViewModel = this.activity.getViewModel(
        this.qualifier,
        this.owner,
        Reflection.getOrCreateKotlinClass(RouteInformationViewModel::class.java) as KClass<RouteInformationViewModel>,
        this.parameters
    )
}
