package pl.norririo.framework.treespot_database

/**
 * Flags of the guide database's optional columns; the SQL builders name a column only when its
 * flag is on.
 */
interface GuideDatabaseSettings {
    var itemCategoryMarkerEnabled: Boolean
    var publicAppEnabled: Boolean
    var itemWeightEnabled: Boolean
    var cssClassEnabled: Boolean
    var dateAddEnabled: Boolean
    var reversedDurationEnabled: Boolean
    var createdByUserIdEnabled: Boolean
    var multimediaContentEnabled: Boolean
    var multimediaTranslationEnabled: Boolean
    var multimediaDataEnabled: Boolean
    var multimediaRoleEnabled: Boolean
    var paramIconEnabled: Boolean
    var sundayOpenedEnabled: Boolean
}
