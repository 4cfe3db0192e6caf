/*
 * Resolves the framework's SettingsDatabaseViewModel through Koin's fragment getViewModel, wrapped
 * in a function returning ViewModel so the lookup waits for invoke. The constructor keeps the
 * fragment, qualifier, owner and parameters unchanged.
 */
package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel

internal class SettingsDatabaseViewModelProvider(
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
     * The owner supplied at construction decides which ViewModelStore retains the instance, so
     * callers passing the same owner share one SettingsDatabaseViewModel; the return type hides
     * the concrete class.
     */
    override operator fun invoke(): ViewModel {
        return fragment
            .getViewModel<SettingsDatabaseViewModel>(
                qualifier,
                owner,
                SettingsDatabaseViewModel::class,
                parameters
            )
    }
}
