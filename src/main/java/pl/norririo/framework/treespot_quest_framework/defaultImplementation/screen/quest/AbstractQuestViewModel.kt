/*
 * A base view model that exposes quests from a repository as Rx streams of in-progress, loaded and
 * failed states, and pairs a quest with its stored play. Callers push a query builder into a
 * repository creator through loadQuests or loadQuest, then subscribe to the returned stream. The
 * list stream also merges lists pushed by hand into questSubject. Each stream is built lazily,
 * replays its latest value to new subscribers, and hands its connection to compositeDisposable. On
 * a database change, the last query of each creator is pushed again so the streams re-emit.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.state.ResponseModel

abstract class AbstractQuestViewModel : RxViewModel() {

    open val repository = QuestRepository(
        QuestGameRepository(
            QuestTaskRepository(
                QuestTaskConverter()
            )
        )
    )
    open val questPlayRepository = QuestPlayRepository(QuestDatabaseManager, QuestPlayConverter())

    /**
     * Lists pushed here through putCustomQuests are merged after the play-state mapping and after
     * the Loaded wrapping, so they reach subscribers exactly as given.
     */
    val questSubject = BehaviorSubject.create<ListScreenModel<Quest>>()

    // Quests are enriched with the state of their stored play, if any
    val questListModelEmitter: Observable<out ListScreenModel<Quest>> by lazy {
        // Runs one play lookup per quest on every emission. onErrorReturn below turns the first
        // error into a single Failure, after which the stream completes.
        repository.questListCreator.observable
            .map {
                it.map { quest ->
                    val questPlay = questPlayRepository.findQuestPlayByQuestId(quest.id)
                    if (questPlay != null) {
                        quest.setState(questPlay.state)
                    }
                    quest
                }
            }
            .map<ListScreenModel<Quest>> { ListScreenModel.Loaded(it) }
            .mergeWith(questSubject)
            .startWith(ListScreenModel.InProgress())
            .onErrorReturn { ListScreenModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it) }
    }

    /**
     * Single-quest version of the list stream, without play enrichment or custom pushes.
     */
    val questModelEmitter: Observable<out ResponseModel<Quest>> by lazy {
        repository.questCreator.observable
            .map<ResponseModel<Quest>> { ResponseModel.Success(it) }
            .startWith(ResponseModel.InProgress())
            .onErrorReturn { ResponseModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it) }
    }

    /**
     * Only Loaded states pass. InProgress and Failure emit nothing, so subscribers see plain lists
     * only.
     */
    val questListEmitter: Observable<List<Quest>> by lazy {
        questListModelEmitter.flatMap {
            when (it) {
                is ListScreenModel.Loaded<Quest> -> Observable.just(it.data)
                else -> Observable.empty()
            }
        }
    }

    private val questEmitter by lazy {
        questModelEmitter.flatMap {
            when (it) {
                is ResponseModel.Success<Quest> -> Observable.just(it.data)
                else -> Observable.empty()
            }
        }
    }

    /**
     * The play is null when the quest has none stored.
     */
    val questWithPlayEmitter: Observable<Pair<Quest, QuestPlay?>> by lazy {
        questEmitter.map { quest ->
            quest to questPlayRepository.findQuestPlayByQuestId(quest.id)
        }
    }

    /**
     * Unlike questWithPlayEmitter, the pair always carries a non-null play from
     * findOrCreateQuestPlay.
     */
    val questWithPlayCreationEmitter: Observable<Pair<Quest, QuestPlay>> by lazy {
        questEmitter.map { quest ->
            quest to questPlayRepository.findOrCreateQuestPlay(quest)
        }
    }

    open fun loadQuests(sqlBuilder: QuestSqlBuilder): Observable<out ListScreenModel<Quest>> {
        // The query is pushed before the shared stream is returned. Because the stream replays one
        // value, later subscribers still get the latest result.
        repository.questListCreator.pushToRelay(sqlBuilder)
        return questListModelEmitter
    }

    open fun loadQuest(
        id: Int,
        sqlBuilder: QuestSqlBuilder = QuestSqlBuilder().withAll()
    ): Observable<out ResponseModel<Quest>> = sqlBuilder.run {
        // Adds an id filter to the builder itself, so a builder passed in by the caller is
        // modified.
        filterById { equalTo(id) }
        repository.questCreator.pushToRelay(this)
        questModelEmitter
    }

    open fun putCustomQuests(list: ListScreenModel<Quest>) {
        questSubject.onNext(list)
    }

    /**
     * take(1) reads the last query once and resubmits it, so current subscribers receive fresh
     * results without needing a new query.
     */
    override fun onDatabaseChange() {
        super.onDatabaseChange()

        compositeDisposable.add(
            repository.questListCreator.subject
                .take(1)
                .subscribe { repository.questListCreator.pushToRelay(it) }
        )

        compositeDisposable.add(
            repository.questCreator.subject
                .take(1)
                .subscribe { repository.questCreator.pushToRelay(it) }
        )
    }

}
