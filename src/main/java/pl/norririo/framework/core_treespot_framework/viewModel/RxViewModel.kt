/*
 * Base view model that subscribes at construction to the database update emitter and calls
 * onDatabaseChange only for the database-switched action, while onCleared drops that subscription.
 */
package pl.norririo.framework.core_treespot_framework.viewModel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway

abstract class RxViewModel : ViewModel() {

    protected val compositeDisposable = CompositeDisposable()

    init {
        compositeDisposable.add(
            UpdateFinishedGateway.getDatabaseUpdateEmitter()
                .subscribe {
                    if (it == "action_database_switched") onDatabaseChange()
                }
        )
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    open fun onDatabaseChange(){

    }
}
