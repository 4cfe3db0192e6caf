/*
 * Lists the guide's named locations with their positions, as search results, from one raw query in
 * the current language.
 */
package pl.norririo.treespot.guideRepository.location

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultLocation
import pl.norririo.treespot.guideRepository.item.loadItems

class SqlLocationRepository(private val simpleLoader: SimpleLoader) : LocationRepository {

    /**
     * The inner join leaves out locations that have no translation in the current language;
     * columns are read by bare names, as the cursor names them.
     */
    override suspend fun getLocations(): List<SearchResultLocation> = simpleLoader.loadItems(
        RawSql(
            "SELECT location.id, location.latitude, location.longitude, location_translation.name FROM location " +
                "INNER JOIN location_translation ON location_translation.location_id = location.id AND location_translation.lang = ?",
            listOf(LanguageManager.currentLocale.language),
        )
    ) { SearchResultLocation(text("name"), LatLngAlt.create(getDouble("latitude"), getDouble("longitude")), null) }
}
