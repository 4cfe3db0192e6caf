/*
 * Supplies the ExportToPdfViewModel for an activity through Koin's getViewModel. It uses a
 * qualifier, an owner supplier and a parameter definition stored when the provider is built, so
 * the lookup waits until invoke runs.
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
import pl.norririo.treespot.componentMap.exportPdf.ExportToPdfViewModel

class ExportToPdfViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?
) : Lambda<ExportToPdfViewModel>(0), Function0<ExportToPdfViewModel> {
    /**
     * Nullable qualifier and parameters are forwarded as given. The cast narrows the looked-up
     * KClass to ExportToPdfViewModel.
     */
    override fun invoke(): ExportToPdfViewModel {
        return this.activity.getViewModel(
            this.qualifier,
            this.owner,
            Reflection.getOrCreateKotlinClass(ExportToPdfViewModel::class.java) as KClass<ExportToPdfViewModel>, this.parameters)
    }
}
