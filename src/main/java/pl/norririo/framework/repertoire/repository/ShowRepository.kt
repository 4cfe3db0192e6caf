/*
 * Runs SqlBuilder queries for Show rows: each relay turns every incoming builder into an SQL
 * string and hands it to the fetch-and-convert helpers over TreespotDatabaseManager, using
 * ShowConverter unless another converter is passed.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.ShowConverter
import pl.norririo.framework.repertoire.entities.Show
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ShowRepository(converter: Converter<Show> = ShowConverter()) :
        Repository<Show>(converter, TreespotDatabaseManager) {
 
    /**
     * flatMapSingle runs overlapping queries concurrently, so lists can arrive in a different
     * order than their builders.
     */
    val showListCreator = BiRxRelay<SqlBuilder, List<Show>> { sqlBuilderObservable ->
        sqlBuilderObservable
                .map { it.buildSql() }
                .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * The output type is Show?, so subscribers must handle a null item.
     */
    val showCreator = BiRxRelay<SqlBuilder, Show?> { sqlBuilderObservable ->
        sqlBuilderObservable
                .map { it.buildSql() }
                .flatMapSingle { getAndConvertItem(it) }

    }

}
