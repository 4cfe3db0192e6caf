/*
 * Turns quest tasks from a repository into replayed RxJava state streams. Callers push a SQL
 * builder into the list or single-task creator, and lazily built emitters wrap each result in
 * Loaded or Success, start with InProgress, and turn an error into a final Failure. Each emitter
 * connects on its first subscriber, stores that connection in compositeDisposable, and replays its
 * latest state. A database change pushes each creator's current builder again so both emitters
 * refresh.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.equal
import pl.norririo.library.state.ResponseModel

abstract class AbstractQuestTaskViewModel : RxViewModel() {
    open val repository = QuestTaskRepository(QuestTaskConverter())
    /**
     * Lets callers push ready-made lists into the list emitter without running a query.
     */
    private val questTaskSubject = BehaviorSubject.create<ListScreenModel<QuestTask>>()

    override fun onDatabaseChange() {
        super.onDatabaseChange()
        // Re-run the last queries so the emitters pick up the changed data
        compositeDisposable.add(repository.questTaskListCreator.subject.take(1).subscribe { sql ->
            repository.questTaskListCreator.pushToRelay(sql)
        })
        compositeDisposable.add(repository.questTaskCreator.subject.take(1).subscribe { sql ->
            repository.questTaskCreator.pushToRelay(sql)
        })
    }

    open fun loadQuestTasks(sqlBuilder: QuestTaskSqlBuilder): Observable<out ListScreenModel<QuestTask>> {
        repository.questTaskListCreator.pushToRelay(sqlBuilder)
        return questTaskListModelEmitter
    }

    /**
     * filterById changes the given builder, so a caller-supplied builder keeps the id filter; the
     * default builder is new on each call.
     */
    open fun loadQuestTask(id: Int, sqlBuilder: QuestTaskSqlBuilder = QuestTaskSqlBuilder().withAll()): Observable<out ResponseModel<QuestTask>> {
        sqlBuilder.filterById { it.equal(id) }
        repository.questTaskCreator.pushToRelay(sqlBuilder)
        return questTaskModelEmitter
    }

    open fun putCustomQuestTasks(list: ListScreenModel<QuestTask>) {
        questTaskSubject.onNext(list)
    }

    // Replays the latest state; the upstream connection is kept in the view model's disposables
    val questTaskListModelEmitter: Observable<out ListScreenModel<QuestTask>> by lazy {
        // onErrorReturn sits after the merge, so an error from the query or from the injected
        // lists ends the stream with Failure. A first subscriber sees InProgress, then
        // Loaded(list) for each query result.
        repository.questTaskListCreator.observable.map<ListScreenModel<QuestTask>> { ListScreenModel.Loaded(it) }
                .mergeWith(questTaskSubject)
                .startWith(ListScreenModel.InProgress())
                .onErrorReturn { ListScreenModel.Failure(it) }
                .replay(1)
                .autoConnect(1) { compositeDisposable.add(it) }
    }

    val questTaskModelEmitter: Observable<out ResponseModel<QuestTask>> by lazy {
        repository.questTaskCreator.observable.map<ResponseModel<QuestTask>> { ResponseModel.Success(it) }
                .startWith(ResponseModel.InProgress())
                .onErrorReturn { ResponseModel.Failure(it) }
                .replay(1)
                .autoConnect(1) { compositeDisposable.add(it) }
    }

    val questTaskListEmitter: Observable<List<QuestTask>> by lazy {
        // Only Loaded data passes; InProgress and Failure become empty, so a query error ends this
        // stream with completion, not onError.
        questTaskListModelEmitter.flatMap { if (it is ListScreenModel.Loaded) Observable.just(it.data) else Observable.empty() }
    }

    val questTaskEmitter: Observable<QuestTask> by lazy {
        // Keeps only Success data. A repository error reaches subscribers as completion, so an
        // onError handler does not run for it.
        questTaskModelEmitter.flatMap { if (it is ResponseModel.Success) Observable.just(it.data) else Observable.empty() }
    }

}
