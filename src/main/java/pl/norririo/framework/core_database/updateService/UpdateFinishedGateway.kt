package pl.norririo.framework.core_database.updateService

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells whoever listens that the databases changed, e.g. "action_update_finished" after an update
 * and "action_database_switched" when the data to read from is new.
 */
object UpdateFinishedGateway {
    private val subject = PublishSubject.create<String>()

    val databaseUpdateEmitter: Observable<String>
        @JvmName("databaseUpdateEmitter") get() = subject.hide()

    fun getDatabaseUpdateEmitter(): Observable<String> = databaseUpdateEmitter

    fun pushNewUpdateResult(action: String) = subject.onNext(action)
}
