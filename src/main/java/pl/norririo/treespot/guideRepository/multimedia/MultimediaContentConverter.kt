/*
 * Reads multimedia id and content rows from a database cursor into MultimediaContent objects.
 * convert works out the column positions once, then walks the rows and skips any row whose
 * conversion throws. It closes the cursor in finally whether or not reading fails.
 */
package pl.norririo.treespot.guideRepository.multimedia

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.treespot.guideCommon.multimedia.MultimediaContent
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId

object MultimediaContentConverter {

    /**
     * The order matters: convertSingle reads position 0 as the id and position 1 as the content.
     */
    private val columns = listOf(
        "multimedia_content.multimedia_id",
        "multimedia_content.content",
    )

    fun convert(cursor: Cursor): List<MultimediaContent> {
        val multimedias: MutableList<MultimediaContent> = ArrayList()
        try {
            // This strips the table prefix and any alias, so the names match the cursor's own
            // column names.
            val columnNameOfIndex = columns.map { column -> column.removeTableName().removeIfAlias() }
            val columnToIndex = prepareIndexes(cursor, columnNameOfIndex)
            while (cursor.moveToNext()) {
                // Rows that fail to convert are skipped.
                val image = try {
                    convertSingle(cursor, columnToIndex)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }
                image?.let(multimedias::add)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor.close()
        }
        return multimedias
    }

    private fun convertSingle(cursor: Cursor, indexOfColumn: List<Int>): MultimediaContent {
        val id = MultimediaId(cursor.getInt(indexOfColumn[0]))
        val content = cursor.getOptionalString(indexOfColumn[1])
        return MultimediaContent(
            id = id,
            content = content
        )
    }

    private fun prepareIndexes(cursor: Cursor, columns: List<String>): List<Int> {
        // getColumnIndex gives -1 for a column the cursor lacks.
        return columns.map { columnName ->
            cursor.getColumnIndex(columnName)
        }
    }

    /**
     * A missing column and an SQL NULL both become an empty string, so content is never null.
     */
    private fun Cursor.getOptionalString(columnIndex: Int): String {
        return if (columnIndex == -1) {
            ""
        } else {
            getString(columnIndex) ?: ""
        }
    }
}
