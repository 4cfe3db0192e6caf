/*
 * Keeps boolean database-structure switches in the GUIDE_DATABASE_STRUCTURE preferences and
 * exposes them through GuideDatabaseSettings. Each property is a BoolPref delegate bound to a
 * fixed key, so reads and writes go to that preference store. The preferences context and every
 * default value come from DatabaseApplication, which is read when this object is first accessed.
 */
package pl.norririo.framework.treespot_database

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * Each default is evaluated once, when the object is initialized, so later changes to
 * DatabaseApplication.settings do not change these defaults.
 */
object GuideApplicationDatabaseSettings :
    //stored database structure flags, defaulting to the application's database settings
        Preferences("GUIDE_DATABASE_STRUCTURE", DatabaseApplication.application), GuideDatabaseSettings {
    /**
     * Renaming a key string leaves the old stored value unread, and the property falls back to its
     * default.
     */
    override var itemCategoryMarkerEnabled by BoolPref("item_category.marker", DatabaseApplication.settings.itemCategoryMarkerEnabled)
    override var publicAppEnabled by BoolPref("item_category.public_app", DatabaseApplication.settings.publicAppEnabled)
    override var itemWeightEnabled by BoolPref("item.weight", DatabaseApplication.settings.itemWeightEnabled)

    override var cssClassEnabled by BoolPref("item_category.css_class", DatabaseApplication.settings.cssClassEnabled)
    override var dateAddEnabled by BoolPref("item.date_add", DatabaseApplication.settings.dateAddEnabled)
    override var reversedDurationEnabled by BoolPref("trip.duration_rev", DatabaseApplication.settings.reversedDurationEnabled)
    override var createdByUserIdEnabled by BoolPref("item.created_by_user_id", DatabaseApplication.settings.createdByUserIdEnabled)
    override var multimediaContentEnabled by BoolPref("multimedia_content.content", DatabaseApplication.settings.multimediaContentEnabled)

    /**
     * This key is the value of a table constant, so editing that constant also moves where this
     * flag is stored.
     */
    override var multimediaTranslationEnabled by BoolPref(MultimediaTable.Translation.MULTIMEDIA_ID, DatabaseApplication.settings.multimediaTranslationEnabled)

    override var multimediaDataEnabled by BoolPref("multimedia.data", DatabaseApplication.settings.multimediaDataEnabled)
    override var multimediaRoleEnabled by BoolPref("multimedia.role", DatabaseApplication.settings.multimediaRoleEnabled)
    override var paramIconEnabled by BoolPref("item_param.icon", DatabaseApplication.settings.paramIconEnabled)

    override var sundayOpenedEnabled by BoolPref("sunday_opened", DatabaseApplication.settings.sundayOpenedEnabled)
}
