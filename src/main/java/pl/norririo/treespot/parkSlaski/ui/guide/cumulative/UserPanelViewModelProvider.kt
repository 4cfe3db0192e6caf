/*
 * Supplies the UserPanelViewModel for an activity through Koin's getViewModel when invoked. The
 * stored owner supplier picks the store, while the qualifier and parameter definition pick and
 * construct the instance.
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
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel

class UserPanelViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?,
) : Lambda<UserPanelViewModel>(0), Function0<UserPanelViewModel> {
    /**
     * The KClass cast only narrows the type parameter, and a null qualifier or null parameters go
     * to Koin unchanged.
     */
    override fun invoke(): UserPanelViewModel = this.activity.getViewModel(
        this.qualifier,
        this.owner,
        Reflection.getOrCreateKotlinClass(UserPanelViewModel::class.java) as KClass<UserPanelViewModel>,
        this.parameters
    )
}
