/*
 * Reads the guide's parameter definitions in the current language and keeps them per language.
 * Enum options are loaded first and then attached to their parameter by id while the parameters
 * are converted.
 */
package pl.norririo.treespot.guideRepository.parameter

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.guideCommon.parameter.SimpleParameterType
import pl.norririo.treespot.guideRepository.item.loadItems

/**
 * The parameters of the guide (item_param, enum options from item_param_enum in their sequence),
 * read once for each language.
 */
class CachedParameterStorage(private val simpleLoader: SimpleLoader) : ParameterStorage {

    /**
     * Keyed by language code; entries stay for the storage's lifetime, so later database changes
     * are not seen.
     */
    private val cache = mutableMapOf<String, List<Parameter>>()

    override suspend fun getParams(): List<Parameter> {
        val language = LanguageManager.currentLocale.language
        // A cache hit returns without any query.
        cache[language]?.let { return it }
        // The LEFT JOIN keeps options that have no translation, and text gives those an empty
        // name; the result is pairs of parameter id and option, in sequence order.
        val options = simpleLoader.loadItems(
            RawSql(
                "SELECT item_param_enum.id, item_param_enum.item_param_id, item_param_enum_translation.name FROM item_param_enum " +
                    "LEFT JOIN item_param_enum_translation ON item_param_enum_translation.item_param_enum_id = item_param_enum.id " +
                    "AND item_param_enum_translation.lang = ? ORDER BY item_param_enum.sequence",
                listOf(language),
            )
        ) { getInt("item_param_id") to Parameter.Enum.Option(getInt("id"), text("name")) }
        val params = simpleLoader.loadItems(
            RawSql(
                "SELECT item_param.id, item_param.type, item_param_translation.name FROM item_param " +
                    "LEFT JOIN item_param_translation ON item_param_translation.item_param_id = item_param.id AND item_param_translation.lang = ?",
                listOf(language),
            )
        ) {
            val id = getInt("id")
            val name = text("name")
            // Each enum takes its options by filtering the whole list, which keeps sequence order;
            // any type not listed, including NULL, becomes a string parameter.
            when (text("type")) {
                "enum" -> Parameter.Enum(id, name, options.filter { it.first == id }.map { it.second })
                "int" -> Parameter.Simple(id, name, SimpleParameterType.INT)
                "float", "double" -> Parameter.Simple(id, name, SimpleParameterType.DOUBLE)
                "bool", "boolean" -> Parameter.Simple(id, name, SimpleParameterType.BOOLEAN)
                else -> Parameter.Simple(id, name, SimpleParameterType.STRING)
            }
        }
        // The result is stored only after both queries succeed, so a failure is retried on the
        // next call.
        return params.also { cache[language] = it }
    }
}
