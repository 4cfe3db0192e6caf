package pl.norririo.framework.guide.entities

import java.util.Date
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

/**
 * An event's item with its start and end, as stored and as dates.
 */
class SimpleEvent(id: Int) : AbstractSimpleItem(id) {
    var stringDateStart: String? = null
    var dateStart: Date? = null
    var stringDateEnd: String? = null
    var dateEnd: Date? = null
}
