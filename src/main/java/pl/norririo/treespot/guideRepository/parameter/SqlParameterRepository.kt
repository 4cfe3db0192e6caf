/*
 * Loads the parameter values of items from three SQLite tables, split into int, float and string
 * storage, and turns each row into a typed ParameterValue. Both queries union the three tables and
 * keep only string rows whose language is the current locale language or null, then pass the
 * cursor to loadParams. loadParams matches each row's item_param_id against the list from
 * CachedParameterStorage and picks a mapper by parameter kind. Rows whose id is not in that list
 * are dropped. The cursor is closed when reading ends, whether it succeeds or throws.
 */
package pl.norririo.treespot.guideRepository.parameter

import android.database.Cursor
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.parameter.SimpleParameterType
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * Holds no state of its own; parameter definitions come from the injected storage on every call.
 */
class SqlParameterRepository(
    val simpleLoader: DatabaseCoroutineSimpleLoader,
    val parameterStorage: CachedParameterStorage,
) : ParameterRepository {

    override suspend fun getValuesByParamId(
        categoryType: CategoryType,
        paramId: Int,
    ): List<ParameterValue> {
        // Language code of the current locale, bound to the string table's lang filter, so one
        // call returns strings in a single language plus the strings that have no language.
        val language = LanguageManager.currentLocale.language
        // Bindings are positional and must follow the order of the placeholders: paramId and type
        // for the int table, the same for the float table, then language, paramId and type for the
        // string table. UNION also drops identical rows across the three selects.
        val sql = RawSql(
            sql = "SELECT item_id,item_param_id,value FROM item_has_item_param_int " +
                    "INNER JOIN item ON item_has_item_param_int.item_id = item.id WHERE item_has_item_param_int.item_param_id = ? AND item.type = ? UNION\n" +
                    "SELECT item_id,item_param_id,value FROM item_has_item_param_float " +
                    "INNER JOIN item ON item_has_item_param_float.item_id = item.id WHERE item_has_item_param_float.item_param_id = ? AND item.type = ? UNION\n" +
                    "SELECT item_id,item_param_id,value FROM item_has_item_param_string " +
                    "INNER JOIN item ON item_has_item_param_string.item_id = item.id WHERE\n" +
                    "(item_has_item_param_string.lang = ? OR item_has_item_param_string.lang IS NULL) AND\n" +
                    "item_param_id = ? AND item.type = ?;",
            listOf(
                paramId.toString(),
                categoryType.toString(),
                paramId.toString(),
                categoryType.toString(),
                language,
                paramId.toString(),
                categoryType.toString(),
            ),
        )

        // loadParams takes ownership of the cursor and closes it.
        return loadParams(simpleLoader.load(sql))
    }

    override suspend fun getParameters(): List<Parameter> {
        // Returns the storage list as it is, with no filtering by category.
        return parameterStorage.getParams()
    }

    override suspend fun getValuesForItem(
        itemId: ItemId,
    ): List<ParameterValue> {
        val sql = createUnionSql(itemId)
        // Ownership of the cursor passes to loadParams here as well.
        return loadParams(cursor = simpleLoader.load(sql))
    }

    private suspend fun loadParams(
        cursor: Cursor,
    ): List<ParameterValue> {
        try {
        // Definitions are fetched once per call and searched linearly for each row, so R rows and
        // P parameters cost up to R×P id comparisons.
        val params = parameterStorage.getParams()
        val list = mutableListOf<ParameterValue>()
        val primitivesReader = CursorPrimitivesReader(cursor)
        while (cursor.moveToNext()) {
            val paramId = primitivesReader.getInt("item_param_id")
            val param = params.find { it.id == paramId }
            // A null param, meaning an id with no definition, yields null, and that row adds
            // nothing to the result.
            val value = if (param != null) {
                when (param) {
                    is Parameter.Simple -> mapSimpleParameterToValue(param, primitivesReader)
                    is Parameter.Enum -> mapEnumParameterToValue(param, primitivesReader)
                }
            } else null
            // The Boolean? result of addTo is ignored; only its skipping of null matters here.
            value.addTo(list)
        }
        return list
        } finally {
            // Runs even when a mapper throws, so the cursor never outlives the call.
            cursor.close()
        }
    }

    private fun createUnionSql(
        itemId: ItemId,
    ): RawSql {
        val language = LanguageManager.currentLocale.language
        // Four bindings: the item id for the int and float selects, then the language and the item
        // id for the string select.
        return RawSql(
            sql = "SELECT * FROM item_has_item_param_int WHERE item_id = ? UNION\n" +
                    "SELECT * FROM item_has_item_param_float WHERE item_id = ? UNION\n" +
                    "SELECT item_id,item_param_id,value FROM item_has_item_param_string WHERE\n" +
                    "(item_has_item_param_string.lang = ? OR item_has_item_param_string.lang IS NULL) AND\n" +
                    "item_id = ?;",
            listOf(
                itemId.rawValue.toString(),
                itemId.rawValue.toString(),
                language,
                itemId.rawValue.toString(),
            ),
        )
    }

    /**
     * The stored int is matched to an option by id. If no option has that id, the !! throws
     * NullPointerException, which leaves loadParams after its finally block has closed the cursor.
     */
    private fun mapEnumParameterToValue(
        param: Parameter.Enum,
        reader: PrimitivesReader,
    ): ParameterValue {
        val fieldValue = reader.getInt(
            fieldName = "item_has_item_param_int.value",
        )
        val itemId = ItemId(
            rawValue = reader.getInt(
                fieldName = "item_has_item_param_int.item_id",
            ),
        )
        return ParameterValue.Enum(
            itemId = itemId,
            parameter = param,
            value = param.options.find { it.id == fieldValue }!!,
        )
    }

    private fun mapSimpleParameterToValue(
        param: Parameter.Simple,
        reader: PrimitivesReader,
    ): ParameterValue {
        val itemId = ItemId(reader.getInt("item_has_item_param_int.item_id"))
        // The exhaustive when picks the reader getter that matches the declared type. For example,
        // a DOUBLE parameter whose row holds 2.5 becomes DoubleValue(itemId, param, 2.5). Adding a
        // SimpleParameterType constant requires a new branch here.
        return when (param.simpleType) {
            SimpleParameterType.INT -> ParameterValue.IntValue(
                itemId = itemId,
                parameter = param,
                value = reader.getInt(
                    fieldName = "item_has_item_param_int.value",
                ),
            )
            SimpleParameterType.DOUBLE -> ParameterValue.DoubleValue(
                itemId = itemId,
                parameter = param,
                value = reader.getDouble(
                    fieldName = "item_has_item_param_int.value",
                ),
            )
            SimpleParameterType.BOOLEAN -> ParameterValue.BooleanValue(
                itemId = itemId,
                parameter = param,
                value = reader.getBoolean(
                    fieldName = "item_has_item_param_int.value",
                ),
            )

            // All four branches read the value through the same field name and differ only in the
            // getter used.
            SimpleParameterType.STRING -> ParameterValue.StringValue(
                itemId = itemId,
                parameter = param,
                value = reader.getString(
                    fieldName = "item_has_item_param_int.value",
                ),
            )
        }
    }

    // Adds the receiver to the list unless it is null; returns null when nothing was added.
    private fun <T : Any> T?.addTo(mutableList: MutableList<T>): Boolean? =
        this?.let { mutableList.add(it) }
}
