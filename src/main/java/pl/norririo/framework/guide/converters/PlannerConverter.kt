/*
 * Turns planner rows into Planner entities, reading only planner.type. A row without that column
 * selected keeps the empty default type.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.Planner

class PlannerConverter : ConverterImpl<Planner>() {

    override val columns: List<String> = listOf("planner.type")

    override fun createInstance(id: Int) = Planner(id)

    override fun convert(cursor: Cursor, entity: Planner): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.type = cursor.getNullableString(it) }
        return 1
    }
}
