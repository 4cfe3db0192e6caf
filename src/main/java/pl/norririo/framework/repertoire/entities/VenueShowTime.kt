package pl.norririo.framework.repertoire.entities

import java.util.Date
import pl.norririo.library.baseEntity.Entity

/**
 * One performance: the show [showId] at the venue (an item) [venueId] at [dateStart].
 */
class VenueShowTime(
    override val id: Int,
    var showId: Int = 0,
    var venueId: Int = 0,
    var dateStart: Date? = null
) : Entity(id)
