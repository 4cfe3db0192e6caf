/*
 * Extends the item SQL builder with a Facebook URL column and a single call that chains a fixed
 * set of base item columns.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder

class ItemWithFacebookSqlBuilder : ItemSqlBuilder() {
    fun withFacebookUrl(): ItemWithFacebookSqlBuilder {
        columns.add(ItemTable.Columns.FACEBOOK_URL)
        return this
    }

    /**
     * This adds no Facebook URL column, so chain withFacebookUrl() as well when
     * ItemWithFacebookConverter should fill facebookUrl.
     */
    fun withAll(): ItemWithFacebookSqlBuilder {
        withCategoryId()
        withName()
        withDesc()
        withWww()
        withParentId()
        withPostalCode()
        withAddress()
        withCity()
        withPostCity()
        withCityId()
        withDateAdd()
        withDateExpire()
        withDateModify()
        withEmail()
        withHasPhoto()
        withHasSound()
        withPhotoId()
        withPosition()
        withPostCityId()
        withRecommended()
        withPhone()
        withWeight()
        withType()
        withCreatedByUserId()
        withTripIsAudioguide()

        return this
    }

}
