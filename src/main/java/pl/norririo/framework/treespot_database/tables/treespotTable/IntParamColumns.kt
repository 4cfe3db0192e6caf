/*
 * Builds a select fragment that reads the value from a join aliased
 * item_has_item_param_int_<alias>, labelled <alias>.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

import pl.norririo.framework.core_database.extensions.removeTableName

internal class IntParamColumns(alias: String) {

    private val tableAlias = "item_has_item_param_int_" + alias

    val column =
        "$tableAlias.${removeTableName("item_has_item_param_int.value")} as $alias"

}
