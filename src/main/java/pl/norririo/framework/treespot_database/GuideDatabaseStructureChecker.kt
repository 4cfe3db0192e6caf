/*
 * Probes a database structure description for optional columns and records each one it finds as a
 * flag in GuideApplicationDatabaseSettings. check asks columnExists about one table and column
 * pair per optional feature, then copies each positive answer into the matching setting. The SQL
 * builders read these settings to decide whether to select, join or filter on the optional
 * columns, so check has to run before such queries are built.
 */
package pl.norririo.framework.treespot_database

import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable

internal class GuideDatabaseStructureChecker : DatabaseStructureChecker {

    /**
     * Takes the structure as one string and hands it unchanged to each columnExists call; the
     * method returns nothing and works only through the shared settings object.
     */
    override fun check(structure: String) {

        // Each column is written as table.column and passed through removeTableName before the
        // lookup, while the table is given separately as the second argument.
        val isCategoryMarkerExists = columnExists(
            structure,
            "item_category",
            "item_category.marker".removeTableName()
        )

        val isCategoryPublicAppExists = columnExists(
            structure,
            "item_category",
            "item_category.public_app".removeTableName()
        )

        val isItemWeightExists = columnExists(
            structure,
            "item",
            "item.weight".removeTableName()
        )

        val isCssClassExists = columnExists(
            structure,
            "item_category",
            "item_category.css_class".removeTableName()
        )

        val isDateAddExists = columnExists(
            structure,
            "item",
            "item.date_add".removeTableName()
        )

        val isTripRevDurationExists = columnExists(
            structure,
            "trip",
            "trip.duration_rev".removeTableName()
        )

        val isCreatedByUserIdExists = columnExists(
            structure,
            "item",
            "item.created_by_user_id".removeTableName()
        )

        val isMultimediaContentExists = columnExists(
            structure,
            "multimedia_content",
            "multimedia_content.content".removeTableName()
        )

        // The column comes from the MultimediaTable.Translation.MULTIMEDIA_ID constant instead of
        // a literal, so changing that constant changes what is checked.
        val isMultimediaTranslationExists = columnExists(
            structure,
            "multimedia_translation",
            MultimediaTable.Translation.MULTIMEDIA_ID.removeTableName()
        )

        val isMultimediaDataExists = columnExists(
            structure,
            "multimedia",
            "multimedia.data".removeTableName()
        )

        val isMultimediaRoleExists = columnExists(
            structure,
            "multimedia",
            "multimedia.role".removeTableName()
        )

        val isItemParamIconExists = columnExists(
            structure,
            "item_param",
            "item_param.icon".removeTableName()
        )

        // Unlike the other checks, this column literal has no table prefix before removeTableName
        // is applied.
        val isSundayOpenedExists = columnExists(
            structure,
            "store",
            "sunday_opened".removeTableName()
        )

        // Each setting is written only inside its if, so here it can only become true; an absent
        // column leaves the flag at its earlier value rather than resetting it to false.
        if (isCategoryMarkerExists) {
            GuideApplicationDatabaseSettings.itemCategoryMarkerEnabled = isCategoryMarkerExists
        }

        if (isCategoryPublicAppExists) {
            GuideApplicationDatabaseSettings.publicAppEnabled = isCategoryPublicAppExists
        }

        if (isItemWeightExists) {
            GuideApplicationDatabaseSettings.itemWeightEnabled = isItemWeightExists
        }

        if (isCssClassExists) {
            GuideApplicationDatabaseSettings.cssClassEnabled = isCssClassExists
        }

        if (isDateAddExists) {
            GuideApplicationDatabaseSettings.dateAddEnabled = isDateAddExists
        }

        if (isTripRevDurationExists) {
            GuideApplicationDatabaseSettings.reversedDurationEnabled = isTripRevDurationExists
        }

        if (isCreatedByUserIdExists) {
            GuideApplicationDatabaseSettings.createdByUserIdEnabled = isCreatedByUserIdExists
        }

        if (isMultimediaContentExists) {
            GuideApplicationDatabaseSettings.multimediaContentEnabled = isMultimediaContentExists
        }

        if (isMultimediaTranslationExists) {
            GuideApplicationDatabaseSettings.multimediaTranslationEnabled =
                isMultimediaTranslationExists
        }

        if (isMultimediaDataExists) {
            GuideApplicationDatabaseSettings.multimediaDataEnabled = isMultimediaDataExists
        }

        if (isMultimediaRoleExists) {
            GuideApplicationDatabaseSettings.multimediaRoleEnabled = isMultimediaRoleExists
        }

        if (isItemParamIconExists) {
            GuideApplicationDatabaseSettings.paramIconEnabled = isItemParamIconExists
        }

        if (isSundayOpenedExists) {
            GuideApplicationDatabaseSettings.sundayOpenedEnabled = isSundayOpenedExists
        }
    }
}
