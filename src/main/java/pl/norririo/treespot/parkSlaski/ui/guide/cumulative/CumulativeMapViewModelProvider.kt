/*
 * Defers getting the cumulative map view model until invoked, then hands the stored qualifier,
 * owner function and optional parameters to Koin's getViewModel.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel

internal class CumulativeMapViewModelProvider(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val  owner: () -> ViewModelOwner,
    private val parameters: (() -> DefinitionParameters)?
): () -> CumulativeMapViewModel {

    override fun invoke(): CumulativeMapViewModel {
        // Koin scopes the instance to the owner's store, so repeated calls can return the same
        // view model.
        return activity.getViewModel(
            qualifier,
            owner,
            CumulativeMapViewModel::class,
            parameters
        )
    }
}
