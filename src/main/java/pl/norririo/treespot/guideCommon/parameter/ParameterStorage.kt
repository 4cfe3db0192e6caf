package pl.norririo.treespot.guideCommon.parameter

/**
 * Keeps the parameters so values can be matched with them without asking the database each time.
 */
interface ParameterStorage {
    suspend fun getParams(): List<Parameter>
}
