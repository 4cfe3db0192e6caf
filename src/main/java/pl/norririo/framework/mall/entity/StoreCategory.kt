package pl.norririo.framework.mall.entity

import pl.norririo.library.baseEntity.Entity

/**
 * [spriteCodes] name the places of the category's stores on the mall plan.
 */
class StoreCategory(
    override val id: Int,
    var title: String = "",
    var parentId: Int = 0,
    var sequence: Int = 0,
    var spriteCodes: String = ""
) : Entity(id)
