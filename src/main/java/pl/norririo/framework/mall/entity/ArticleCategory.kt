/*
 * Holds one category; only id is required, and parentId defaults to 0.
 */
package pl.norririo.framework.mall.entity

import pl.norririo.library.baseEntity.Entity

class ArticleCategory(
        override val id: Int,
        var parentId: Int = 0,
        var icon : String = "",
        var bg_image: String = "",
        var name : String = ""
) : Entity(id)
