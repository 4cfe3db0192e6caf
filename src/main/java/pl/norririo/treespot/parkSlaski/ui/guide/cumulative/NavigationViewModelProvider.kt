/*
 * Supplies the NavigationViewModel for an activity through Koin's getViewModel whenever it is
 * invoked. It combines a stored qualifier, an owner supplier and a parameter definition, so
 * nothing is resolved until the first call.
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
import pl.norririo.library.navigationViewLibrary.NavigationViewModel

class NavigationViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?
) : Lambda<NavigationViewModel>(0), Function0<NavigationViewModel> {
    /**
     * The cast narrows the looked-up KClass to NavigationViewModel. A null qualifier or null
     * parameters go to Koin unchanged.
     */
    override fun invoke(): NavigationViewModel {
        return this.activity.getViewModel(
            this.qualifier,
            this.owner,
            Reflection.getOrCreateKotlinClass(NavigationViewModel::class.java) as KClass<NavigationViewModel>, this.parameters)
    }
}
