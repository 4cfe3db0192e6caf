/*
 * Packages the lookup of OfflinePhotosViewModel through Koin's fragment getViewModel as a function
 * returning ViewModel, delaying resolution until invoke. All four constructor arguments are stored
 * as given and passed through.
 */
package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel

internal class OfflinePhotosViewModelProvider(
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
     * Retention follows the owner passed in: calls sharing that owner get the same
     * OfflinePhotosViewModel from its store, and the caller sees it only as ViewModel.
     */
    override operator fun invoke(): ViewModel {
        return fragment
            .getViewModel<OfflinePhotosViewModel>(
                qualifier,
                owner,
                OfflinePhotosViewModel::class,
                parameters
            )
    }
}
