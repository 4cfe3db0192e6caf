/*
 * Supplies the CumulativeMapToolbarViewModel for an activity through Koin's getViewModel whenever
 * it is invoked. It combines a qualifier, an owner supplier and a parameter definition fixed at
 * construction, so the caller picks the owning store.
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
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarViewModel

class CumulativeMapToolbarViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?,
) : Lambda<CumulativeMapToolbarViewModel>(0), Function0<CumulativeMapToolbarViewModel> {
    /**
     * The owner supplier is passed as a function, not an owner, so which store is used is settled
     * inside getViewModel on each call.
     */
    override fun invoke(): CumulativeMapToolbarViewModel = this.activity.getViewModel(
        this.qualifier,
        this.owner,
        Reflection.getOrCreateKotlinClass(CumulativeMapToolbarViewModel::class.java) as KClass<CumulativeMapToolbarViewModel>,
        this.parameters
    )
}
