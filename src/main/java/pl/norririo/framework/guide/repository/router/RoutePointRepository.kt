/*
 * Loads every row of the route_point table in a fixed number of LIMIT/OFFSET queries and emits
 * them together as one list from a Single. loadAllByChunks subscribes that Single on the RxJava io
 * scheduler. loadObservableList first counts the rows, then runs the chunk queries in offset order
 * through the one builder it was given, appending each converted batch before emitting the whole
 * list.
 */
package pl.norririo.framework.guide.repository.router

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class RoutePointRepository(converter: Converter<RoutePoint>) : Repository<RoutePoint>(converter , TreespotDatabaseManager) {

    fun loadAllByChunks(builder : RoutePointSqlBuilder , chunks : Int = 35) = loadObservableList(chunks , builder = builder).subscribeOn(Schedulers.io())

    private fun loadObservableList(chunks: Int, builder: RoutePointSqlBuilder) = Single.create<List<RoutePoint>> {
        TreespotDatabaseManager.currentDatabase.useDatabase { database ->
            val list = mutableListOf<RoutePoint>()
            val cursor = database.readableDatabase.rawQuery("SELECT COUNT(*) FROM route_point" , emptyArray())
            cursor.moveToFirst()
            val count = cursor.getInt(0)
            // Every chunk except the last takes count / chunks rows, and the last takes whatever
            // remains. For example, 100 rows in 35 chunks gives 2 rows per chunk and 100 - 34 * 2
            // = 32 rows in the last one.
            val multiply = count / chunks
            val rest = count - (chunks - 1) * multiply
            println("LIMIT: $multiply")
            println("OFFSET: $multiply")
            println("lastLimit: $rest")
            cursor.close()
            // Load first chunk from beginning
            list += simpleGetAndConvertItems(
                    builder
                            .withAll()
                            .withLimitAndOffset(multiply)
                            .buildSql(false))
            var offset = multiply
            // The loop runs chunks - 2 times, so with the first and last queries exactly chunks
            // queries run, and offset moves forward by multiply after each one.
            for (i in 1 .. chunks - 2) {
                list += simpleGetAndConvertItems(
                        builder
                                .withLimitAndOffset(multiply, offset)
                                .buildSql(false))
                offset += multiply
            }
            //load last one
            list += simpleGetAndConvertItems(builder
                    .withLimitAndOffset(rest , offset)
                    .buildSql())
            it.onSuccess(list)
        }
    }
}
