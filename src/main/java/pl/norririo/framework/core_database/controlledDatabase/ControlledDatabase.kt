/*
 * Creates and updates the database structure and data in the constructor, then publishes readiness
 * as a DatabaseState through a BehaviorSubject that replays the latest state to new subscribers.
 * Callers reach the helper in three ways. useDatabase runs a callback at once or queues it,
 * getDatabaseHelper suspends until data is ready, and queryDatabase waits on the dataReady stream
 * on the RxJava io scheduler. Queued work is drained by onDatabaseReady whenever setDatabaseState
 * publishes a data-ready state, or when enqueue finds data already ready.
 */
package pl.norririo.framework.core_database.controlledDatabase

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseAssetsUpdater.DatabaseAssetsUpdater
import pl.norririo.framework.core_database.databaseAssetsUpdater.UpdateResponse
import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.databaseCreator.SimpleDatabaseCreator
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.exception.QueryOnMainThreadException
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.updater.state.DatabaseState

/**
 * It handles creation and updating of structure and data.
 *
 * And allows to connect with it in suspend functions or via RxJava if user has to observe it's data
 */
class ControlledDatabase(
    val databaseConfiguration: DatabaseConfiguration,
    val databaseManager: AbstractDatabaseManager,
    databaseStructureChecker: DatabaseStructureChecker,
    application: Application
) {

    val treespotDatabaseHelper = TreespotDatabaseHelper(application.applicationContext, databaseConfiguration)

    /**
     * Work queued while data is not ready. It runs once, normally on the thread that later publishes
     * a dataReady state, and is then dropped.
     */
    private val databaseRunnables: MutableList<(TreespotDatabaseHelper) -> Unit> = mutableListOf()

    /**
     * Read from worker threads without a lock in useDatabase, enqueue and getDatabaseHelper, so
     * writes must be visible across threads.
     */
    @Volatile
    var currentState: DatabaseState = DatabaseState()
        private set

    val currentStateEmitter: Observable<DatabaseState>
        get() = currentStateSubject

    /**
     * take(1) completes the stream after the first structure-ready state, while a late subscriber
     * still gets the replayed current state.
     */
    val structureReady: Observable<DatabaseState>
        get() = currentStateEmitter.filter { it.structureReady }.take(1)

    /**
     * Has no take, so it emits every data-ready state that is published.
     */
    val dataReady: Observable<DatabaseState>
        get() = currentStateEmitter.filter { it.dataReady }

    /**
     * Must be initialized before the init block, because init calls setDatabaseState, which pushes
     * into this subject.
     */
    private val currentStateSubject: Subject<DatabaseState> = BehaviorSubject.create()

    init {
        val created = SimpleDatabaseCreator(
            databaseConfiguration, treespotDatabaseHelper, databaseStructureChecker, application
        ).updateStructureFromAssets()
        println("Creating database ${databaseConfiguration.dataBaseName} and result is $created")
        setDatabaseState(created)

        // Runs only after the structure state has been published, and receives this controller.
        val updated = DatabaseAssetsUpdater(this, application).update()

        // Only a Success carrying a non-null timeModel saves an update time. NotNeeded and Error
        // leave the stored time unchanged.
        when(updated) {
            is UpdateResponse.Success -> if(updated.timeModel != null) {
                println("Success! Updating time model ${updated.timeModel}")
                databaseManager.saveUpdateTime(updated.timeModel)
            }
            UpdateResponse.NotNeeded -> {}
            is UpdateResponse.Error -> {}
        }

        println("Updating database ${databaseConfiguration.dataBaseName} and result is $updated")
    }

    /**
     * The state is stored before onNext, so subscribers that read currentState see the new value.
     * Queued work then runs on the calling thread.
     */
    fun setDatabaseState(state: DatabaseState) {
        currentState = state
        currentStateSubject.onNext(state)
        if (state.dataReady) {
            onDatabaseReady(treespotDatabaseHelper)
        }
    }

    /**
     * When data is ready, the executor runs synchronously on the caller's thread and the main
     * thread is rejected. Otherwise it runs later on the thread that publishes readiness, without
     * this check.
     */
    fun useDatabase(executor: (TreespotDatabaseHelper) -> Unit) {
        if (currentState.dataReady) {
            if (Looper.myLooper() == Looper.getMainLooper()) throw QueryOnMainThreadException("Executing query on Main thread is illegal!")
            else executor(treespotDatabaseHelper)
        } else {
            enqueue(executor)
        }
    }

    private fun enqueue(runnable: (TreespotDatabaseHelper) -> Unit) {
        // The ready check is repeated after adding. If data became ready between the caller's
        // check and this add, nothing else would drain the new entry.
        synchronized(databaseRunnables) { databaseRunnables.add(runnable) }
        if (currentState.dataReady) onDatabaseReady(treespotDatabaseHelper)
    }

    /**
     * Switches to the IO dispatcher first, so a ready helper is handed over off the main thread.
     * Otherwise the coroutine resumes on whichever thread drains the queue.
     */
    suspend fun getDatabaseHelper(): TreespotDatabaseHelper = withContext(DispatcherProvider.IO) {
        suspendCoroutine<TreespotDatabaseHelper> {
            if (currentState.dataReady) {
                it.resume(treespotDatabaseHelper)
            } else {
                // resumed once the data becomes ready
                enqueue { databaseHelper -> it.resume(databaseHelper) }
            }
        }
    }

    /**
     * Does not wait for data readiness. Write-ahead logging, if requested, is switched on only
     * around the executor.
     */
    fun useWritableDatabase(enableWriteAheadLoggin: Boolean = false, executor: SQLiteDatabase.() -> Unit) {
        treespotDatabaseHelper.checkIfOnWorkerThread()
        val db = treespotDatabaseHelper.writableDatabase
        if (enableWriteAheadLoggin) db.enableWriteAheadLogging()
        db.executor()
        if (enableWriteAheadLoggin) db.disableWriteAheadLogging()
    }

    /**
     * Executes really only ONE QUERY;
     * Don't do anything else here as this will be emitting query only once
     */
    fun queryDatabase(executor: (TreespotDatabaseHelper) -> Cursor): Single<Cursor> =
        dataReady.map {
            // The check sits inside map. With a ready state already replayed it runs on an io
            // thread, and otherwise on the thread that later calls onNext. firstOrError keeps only
            // the first data-ready emission, so one cursor is produced.
            if (Looper.myLooper() == Looper.getMainLooper()) throw QueryOnMainThreadException("Executing query on Main thread is illegal!")
            executor(treespotDatabaseHelper)
        }.firstOrError()
            .subscribeOn(Schedulers.io())

    private fun onDatabaseReady(databaseHelper: TreespotDatabaseHelper) {
        // Taken and cleared together so each queued executor runs exactly once.
        val pending = synchronized(databaseRunnables) {
            databaseRunnables.toList().also { databaseRunnables.clear() }
        }
        // The executors run outside the lock, so one that enqueues again does not block on
        // databaseRunnables.
        pending.forEach {
            it(databaseHelper)
        }
    }
}
