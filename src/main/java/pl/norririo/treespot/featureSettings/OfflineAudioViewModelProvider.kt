/*
 * Hands out OfflineAudioViewModel through Koin's fragment getViewModel, wrapped as a
 * ViewModel-returning function so resolution waits until invoke. The arguments are kept unchanged
 * and passed straight through.
 */
package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.treespot.featureSettings.viewModels.OfflineAudioViewModel

internal class OfflineAudioViewModelProvider(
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
     * The owner function picks the ViewModelStore that retains the instance, so repeated calls
     * with the same owner give back the same view model; the result is typed only as ViewModel.
     */
    override operator fun invoke(): ViewModel {
        return fragment
            .getViewModel<OfflineAudioViewModel>(
                qualifier,
                owner,
                OfflineAudioViewModel::class,
                parameters
            )
    }
}
