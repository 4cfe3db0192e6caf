/*
 * Wraps Koin's fragment getViewModel for OfflinePanoramasViewModel in a ViewModel-returning
 * function, so nothing is resolved until invoke. The constructor only stores the fragment,
 * qualifier, owner and parameters.
 */
package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.treespot.featureSettings.viewModels.OfflinePanoramasViewModel

internal class OfflinePanoramasViewModelProvider(
    fragment: Fragment,
    qualifier: Qualifier?,
    owner: () -> ViewModelOwner,
    parameters: ParametersDefinition?
) : () -> ViewModel {

    private val fragment = fragment

    private val qualifier = qualifier

    private val owner = owner

    private val parameters = parameters

    /**
     * The owner lambda is passed on, not called here; it determines the ViewModelStore, so the
     * same owner yields the same retained OfflinePanoramasViewModel, returned under the plain
     * ViewModel type.
     */
    override operator fun invoke(): ViewModel {
        return fragment
            .getViewModel<OfflinePanoramasViewModel>(
                qualifier,
                owner,
                OfflinePanoramasViewModel::class,
                parameters
            )
    }
}
