package pl.norririo.framework.guide.repository.multimediaRepository

import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder

interface MultimediaProvider {
    /**
     * The multimedia of the item [itemId] that [sql] selects, read at once on the calling thread.
     */
    fun simpleLoadMultimedias(itemId: Int, sql: MultimediaSqlBuilder): List<Multimedia>
}
