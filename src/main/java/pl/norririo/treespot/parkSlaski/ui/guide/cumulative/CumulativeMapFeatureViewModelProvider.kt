/*
 * Supplies the CumulativeMapFeatureViewModel for an activity when called. It defers to Koin's
 * getViewModel with a stored qualifier, an owner supplier and a parameter definition. The owner
 * supplier, such as CumulativeMapFeatureViewModelOwnerProvider, chooses the store that keeps the
 * instance.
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
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel

class CumulativeMapFeatureViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?
) : Lambda<CumulativeMapFeatureViewModel>(0), Function0<CumulativeMapFeatureViewModel> {
    /**
     * The KClass cast only fixes the type parameter of the class Koin looks up. The qualifier and
     * parameters pass through untouched, and either may be null.
     */
    override fun invoke(): CumulativeMapFeatureViewModel {
        return this.activity.getViewModel(
            this.qualifier,
            this.owner,
            Reflection.getOrCreateKotlinClass(CumulativeMapFeatureViewModel::class.java) as KClass<CumulativeMapFeatureViewModel>, this.parameters)
    }
}
