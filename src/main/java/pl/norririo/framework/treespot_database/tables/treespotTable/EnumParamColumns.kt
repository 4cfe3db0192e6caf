/*
 * Builds two SQL select fragments for one enum parameter, both reading from joins aliased with the
 * caller's alias.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

import pl.norririo.framework.core_database.extensions.removeTableName

internal class EnumParamColumns(alias: String) {

    private val tableAlias = "item_has_item_param_int_" + alias

    /**
     * For alias "size" this reads from item_has_item_param_int_size and is labelled size_value,
     * which leaves the bare alias free for columnValue.
     */
    val column =
        "$tableAlias.${removeTableName("item_has_item_param_int.value")} as ${alias}_value"

    private val tableTranslationAlias = "item_param_enum_translation_" + alias

    val columnValue =
        "$tableTranslationAlias.${
            removeTableName(
                "item_param_enum_translation.name"
            )
        } as $alias"
}
