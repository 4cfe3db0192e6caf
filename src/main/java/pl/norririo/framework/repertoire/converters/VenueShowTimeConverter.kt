/*
 * Fills a VenueShowTime from a cursor row: convert reads the show id, venue id and start date,
 * skipping columns whose index is -1, and returns 3, the size of columns.
 */
package pl.norririo.framework.repertoire.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.repertoire.entities.VenueShowTime

class VenueShowTimeConverter : ConverterImpl<VenueShowTime>() {

    override val columns: List<String> = listOf("venue_show_time.show_id", "venue_show_time.venue_id", "venue_show_time.date_start")

    override fun createInstance(id: Int) = VenueShowTime(id)

    override fun convert(cursor: Cursor, entity: VenueShowTime): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.showId = cursor.getInt(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.venueId = cursor.getInt(it) }
        // getDate is the core database extension; when this column is absent, dateStart keeps its
        // default of null.
        indexes[2].takeIf { it != -1 }?.let { entity.dateStart = cursor.getDate(it) }
        return 3
    }
}
