/*
 * Holds one store and builds its logo URLs and opening-time answers. Logo URLs are built from
 * UrlProvider.baseUrl, the store id and the size's text. Each open-time query wraps the current
 * openTime list in a new OpenTime, so edits to openTime show up on the next call.
 */
package pl.norririo.framework.mall.entity

import java.util.Date
import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class Store(override val id: Int,
                 var thumbId: Int = 0,
                 var level: Int? = null,
                 var code: String = "",
                 var address: String = "",
                 var phone: String = "",
                 var email: String = "",
                 var www: String = "",
                 var name: String = "",
                 var description: String = "",
                 var logo: String = "",
                 var hasPromotions: Boolean = false,
                 var sundayOpened: Boolean = false,
                 var photoId: Int = -1) : Entity(id) {


    /**
     * Declared in the body, so data-class equals, copy and toString leave it out; copies start
     * with an empty list.
     */
    var openTime :List<StoreOpenTime> = emptyList()

    companion object {
        fun getLogoUrl(storeId: Int, size: ImageSize = ImageSize.MEDIUM): String {
            // Example: store 7 gives baseUrl followed by media/logo/7/, then size.text and .png.
            return UrlProvider.baseUrl + "media/logo/" + storeId + "/" + size.text + ".png"
        }


        // One value shared by all Store instances; it starts as null.
        var defaultOpenTime : List<StoreOpenTime>? = null
    }


    fun getLogoUrl(size: ImageSize = ImageSize.MEDIUM): String {
        return getLogoUrl(id, size)
    }


    fun getOpenTimeState(date: Date) : OpenTimeState {
        val time = OpenTime(openTime)
        return time.getOpenTimeState(date)
    }


    fun getOpenTime(date: Date) : StoreOpenTime {
        val time = OpenTime(openTime)
        return time.getOpenTime(date)
    }
}
