/*
 * Holds one article keyed by the id passed to Entity; every other field is mutable and has a
 * default.
 */
package pl.norririo.framework.mall.entity

import java.util.Date
import pl.norririo.library.baseEntity.Entity

data class Article(
        override val id: Int,
        var thumbId: Int = 0,
        var title: String = "",
        var content: String = "",
        var dateAdd: Date? = null,
        var datePublish: Date? = null,
        var dateExpire: Date? = null,
        var photoId: Int = -1,
        var storeId: Int = -1,
        var storeName: String = ""
) : Entity(id)
