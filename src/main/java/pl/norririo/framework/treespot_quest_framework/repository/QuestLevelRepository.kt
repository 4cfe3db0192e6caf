/*
 * Loads QuestLevel entities from the quest database through the shared Repository base, using an
 * injectable converter. Two relays turn pushed SqlBuilder queries into SQL, log them and emit
 * either a list of levels or one level, with subscribeOn(Schedulers.io()) in each pipeline.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestLevelConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The converter can be replaced; QuestLevelConverter is the default.
 */
class QuestLevelRepository(converter: Converter<QuestLevel> = QuestLevelConverter())
    : Repository<QuestLevel>(converter, QuestDatabaseManager) {

    /**
     * Each pushed builder yields one converted list, and merged results may arrive out of order.
     */
    val questLevelListCreator = BiRxRelay<SqlBuilder, List<QuestLevel>> {
        it
                .map { it.buildSql() }
                .doOnNext { println("Loading quest level list by $it") }
                .subscribeOn(Schedulers.io())
                .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * The same as the list relay but for one level, with the log step placed after subscribeOn.
     */
    val questLevelCreator = BiRxRelay<SqlBuilder, QuestLevel> {
        it
                .map { it.buildSql() }
                .subscribeOn(Schedulers.io())
                .doOnNext { println("Loading one quest level by $it") }
                .flatMapSingle { getAndConvertItem(it) }
    }

}
