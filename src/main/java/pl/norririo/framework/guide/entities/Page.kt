package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity

/**
 * One of the app's own pages (about the app, accessibility, rules): its HTML [content].
 */
class Page(
    override val id: Int,
    var slug: String = "",
    var name: String = "",
    var content: String = ""
) : Entity(id)
