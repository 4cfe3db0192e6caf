/*
 * Provides Page entities from the guide database, read with the Page converter it is given.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.guide.repository.base.TreespotRepository

class PageRepository(converter: Converter<Page>) : TreespotRepository<Page>(converter)
