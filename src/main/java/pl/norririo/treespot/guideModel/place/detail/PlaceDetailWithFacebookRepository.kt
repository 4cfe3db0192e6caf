/*
 * Contract for loading a place's detail, including its Facebook link, by id.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.treespot.guideCommon.item.ItemId

interface PlaceDetailWithFacebookRepository {
    suspend fun getPlaceDetailWithFacebook(itemId: ItemId): PlaceDetailWithFacebook
}
