/*
 * Exposes three reactive pipelines that turn each SqlBuilder pushed in into loaded Quest data.
 * Each pipeline renders the builder to SQL, logs it, and runs it through the inherited Repository
 * loaders with QuestConverter. They differ only after loading: one filters the list, one attaches
 * games to every quest, and one attaches games and their tasks to a single quest through
 * questGameRepository.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestRepository(
    val questGameRepository: QuestGameRepository
) : Repository<Quest>(QuestConverter(), QuestDatabaseManager) {

    /**
     * Built on first access, so the first emission of questListCreator creates it. That same
     * instance, with whatever filter state it holds, is reused for every later list.
     */
    val collectionFilterer: Filterer.OnCollection<Quest> by lazy { createCollectionFilterer() }
    val entitySorter: EntitySorter<Quest> by lazy { createEntitySorter() }


    val questListCreator: BiRxRelay<SqlBuilder, List<Quest>> = BiRxRelay<SqlBuilder, List<Quest>>(
        consumer = { observable ->
            observable.map {
                it.buildSql()
            }.doOnNext {
                println("Loading quest list by $it")
            }.flatMapSingle {
                // An error from the inner Single is passed downstream as an error of the whole
                // chain.
                getAndConvertItems(it)
            }.map {
                // The emitted list is whatever the filterer returns after it takes the loaded
                // quests, not the raw query result.
                collectionFilterer.setCollectionAndFilter(it)
            }
        }
    )


    val fullQuestListCreator: BiRxRelay<SqlBuilder, List<Quest>> = BiRxRelay<SqlBuilder, List<Quest>>(
        consumer = { observable ->
            observable.map {
                it.buildSql()
            }.doOnNext {
                println("Loading quest list by $it")
            }.flatMapSingle {
                getAndConvertItems(it)
            }.map {
                // Games of every quest are loaded synchronously
                it.forEach { quest ->
                    quest.games = questGameRepository.getAndConvertItems(
                        ConnectedQuest.GamesInQuest().getSqlBuilder(quest.id).buildSql()
                    ).blockingGet()
                }
                // forEach returns Unit, so the same list, now with games set on each quest, is
                // returned explicitly. The blockingGet above runs one extra query per quest and
                // holds this thread until each one finishes.
                it
            }
        }
    )

    val questCreator: BiRxRelay<SqlBuilder, Quest> = BiRxRelay<SqlBuilder, Quest>(
        consumer = { observable ->
            observable.map {
                it.buildSql()
            }.doOnNext {
                println("Loading one quest by $it")
            }.flatMapSingle {
                // Yields one quest, and its id then drives the nested game and task queries.
                getAndConvertItem(it)
            }.map { quest ->
                quest.games = questGameRepository.simpleGetAndConvertItems(
                    ConnectedQuest.GamesInQuest().getSqlBuilder(quest.id).buildSql()
                ).onEach { game ->
                    game.tasks = questGameRepository.questTaskRepository.simpleGetAndConvertItems(
                        ConnectedQuest.TasksInQuestGame().getSqlBuilder(game.id).buildSql()
                    )
                }
                // Every game gets its tasks before the quest is emitted, which costs one game
                // query plus one task query per game. Returning quest keeps the emitted type
                // Quest.
                quest

            }
        }
    )


}
