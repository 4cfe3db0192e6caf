/*
 * Supplies the FindRouteTopPanelViewModel on demand through Koin's getViewModel. The lookup takes
 * the stored qualifier, owner supplier and parameter definition, so callers with the same owner
 * and qualifier reach the same store entry.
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
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel

class FindRouteTopPanelViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?,
) : Lambda<FindRouteTopPanelViewModel>(0), Function0<FindRouteTopPanelViewModel> {
    /**
     * Both the qualifier and the parameter definition may be null, and they reach Koin unchanged.
     */
    override fun invoke(): FindRouteTopPanelViewModel = this.activity.getViewModel(
        this.qualifier,
        this.owner,
        Reflection.getOrCreateKotlinClass(FindRouteTopPanelViewModel::class.java).let {
            // The cast gives the looked-up class its FindRouteTopPanelViewModel type parameter and
            // does not change which class is requested.
            it as KClass<FindRouteTopPanelViewModel>
        },
        this.parameters
    )
}
