/*
 * An item with only the simple fields, as SimpleItemConverter creates it.
 */
package pl.norririo.framework.guide.entities

import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

class SimpleItem(id: Int) : AbstractSimpleItem(id)
