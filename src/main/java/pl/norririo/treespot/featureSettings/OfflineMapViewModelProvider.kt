/*
 * Defers creation of OfflineMapViewModel by wrapping Koin's fragment getViewModel in a function
 * returning ViewModel. Fragment, qualifier, owner and parameters are held as given and forwarded
 * on each call.
 */
package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.treespot.featureSettings.viewModels.OfflineMapViewModel

internal class OfflineMapViewModelProvider(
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
     * Which store keeps the view model comes from the owner supplied at construction, so callers
     * sharing that owner share one OfflineMapViewModel; callers needing the concrete type must
     * cast.
     */
    override operator fun invoke(): ViewModel {
        return fragment
            .getViewModel<OfflineMapViewModel>(
                qualifier,
                owner,
                OfflineMapViewModel::class,
                parameters
            )
    }
}
