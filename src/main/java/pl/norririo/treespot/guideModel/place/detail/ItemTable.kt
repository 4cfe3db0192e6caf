/*
 * Names the item table and the item_translation table along with their column strings, most of
 * them prefixed with the table name so they stay distinct in joined SQL; the item converters and
 * SQL builders select by these exact strings.
 */
package pl.norririo.treespot.guideModel.place.detail

interface ItemTable {

    /**
     * PHOTO_ID, OPEN, IS_AUDIOGUIDE and IS_IN_PLANNER have no "item." prefix, so each must resolve
     * as a plain column or alias in the query that uses it.
     */
    interface Columns {

        companion object {

            const val ID = "item.id"
            const val PARENT_ID = "item.parent_id"
            const val WWW = "item.www"
            const val PHOTO_ID = "photo_id"
            const val CATEGORY_ID = "item.category_id"
            const val POST_CITY_ID = "item.post_city_id"
            const val POSTAL_CODE = "item.postal_code"
            const val ADDRESS = "item.address"
            const val EMAIL = "item.email"
            const val PHONE = "item.phone"
            const val DATE_ADD = "item.date_add"
            const val LATITUDE = "item.latitude"
            const val LONGITUDE = "item.longitude"
            const val DATE_MODIFY = "item.date_modify"
            const val DATE_EXPIRE = "item.date_expire"
            const val CITY_ID = "item.city_id"
            const val OPEN = "open"
            const val RECOMMENDED = "item.recommended"
            const val WEIGHT = "item.weight"
            const val TYPE = "item.type"
            const val IS_AUDIOGUIDE = "is_audioguide"
            const val CREATED_BY_USER_ID = "item.created_by_user_id"
            const val IS_IN_PLANNER = "is_in_planner"
            /**
             * ItemWithFacebookSqlBuilder adds this string and ItemWithFacebookConverter reads it
             * back, so both depend on it matching.
             */
            const val FACEBOOK_URL = "item.facebook_url"
        }


    }

    companion object {

        const val TABLE_NAME = "item"

    }


    /**
     * These names carry the item_translation prefix of its TABLE_NAME, so they can sit beside item
     * columns in one join.
     */
    interface Translation {

        companion object {


            const val ITEM_ID = "item_translation.item_id"
            const val LANG = "item_translation.lang"
            const val NAME = "item_translation.name"
            const val DESCRIPTION = "item_translation.description"
            const val TAGS = "item_translation.tags"
            const val TABLE_NAME = "item_translation"
        }
    }
}
