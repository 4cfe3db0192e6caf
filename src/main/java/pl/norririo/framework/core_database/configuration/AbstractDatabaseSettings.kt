package pl.norririo.framework.core_database.configuration

/**
 * The application's defaults of the optional-column flags, used until the structure checker finds
 * the columns in a database's structure.
 */
abstract class AbstractDatabaseSettings {
    open val itemCategoryMarkerEnabled: Boolean = false
    open val publicAppEnabled: Boolean = false
    open val itemWeightEnabled: Boolean = false
    open val cssClassEnabled: Boolean = false
    open val dateAddEnabled: Boolean = false
    open val reversedDurationEnabled: Boolean = false
    open val createdByUserIdEnabled: Boolean = false
    open val multimediaContentEnabled: Boolean = false
    open val multimediaTranslationEnabled: Boolean = false
    open val multimediaDataEnabled: Boolean = false
    open val multimediaRoleEnabled: Boolean = false
    open val paramIconEnabled: Boolean = false
    open val sundayOpenedEnabled: Boolean = false
}
