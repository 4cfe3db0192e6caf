/*
 * Converts rows to SimpleItem using only the sixteen inherited item columns.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.guide.entities.SimpleItem

class SimpleItemConverter : AbstractSimpleItemConverter<SimpleItem>() {
    override fun createInstance(id: Int) = SimpleItem(id)
}
