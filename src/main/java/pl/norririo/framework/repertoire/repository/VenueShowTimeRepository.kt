/*
 * Does for VenueShowTime what the Show repository does: two relays take SqlBuilder streams, build
 * each into SQL, and emit either a converted list or one converted item read through
 * TreespotDatabaseManager, with VenueShowTimeConverter as the default.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.VenueShowTimeConverter
import pl.norririo.framework.repertoire.entities.VenueShowTime
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class VenueShowTimeRepository(converter: Converter<VenueShowTime> = VenueShowTimeConverter()) :
        Repository<VenueShowTime>(converter, TreespotDatabaseManager) {

    /**
     * Every builder becomes SQL before querying, and flatMapSingle does not keep input order when
     * queries overlap.
     */
    val venueShowTimeListCreator = BiRxRelay<SqlBuilder, List<VenueShowTime>> { sqlObservable ->
        sqlObservable
                .map { it.buildSql() }
                .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * The result type is nullable, so consumers must expect null.
     */
    val venueShowTimeCreator = BiRxRelay<SqlBuilder, VenueShowTime?> { sqlObservable ->
        sqlObservable
                .map { it.buildSql() }
                .flatMapSingle { getAndConvertItem(it) }
    }
}
