/*
 * Supplies route segments and their per-trip draw styles, taken from the database or, in GPX mode,
 * from the controlled router. Segment lists flow through one relay: pushed builders become SQL and
 * are loaded and converted on the io scheduler. Each result is wrapped as Loaded and merged with
 * segmentSubject, which the GPX path feeds directly, so callers watch both sources on one stream.
 * The three style loaders build the same query and share convertCursorToMap. They differ only in
 * running as a coroutine, a Single or a blocking call.
 */
package pl.norririo.framework.guide.repository.router

import android.database.Cursor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlinx.coroutines.coroutineScope
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.guide.router.ColorParamMemory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.route.DrawIngredientsSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.isEqualTo
import pl.norririo.library.sqlbuilder.filter.Options.isIn
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

class RouteSegmentRepository(converter: Converter<RouteSegment>) : Repository<RouteSegment>(converter , TreespotDatabaseManager) {

    /**
     * Only the GPX branch of loadSegmentsByTripId feeds this subject. As a BehaviorSubject, it
     * replays its latest list whenever the merged relay stream subscribes to it.
     */
    val segmentSubject: Subject<ListScreenModel<RouteSegment>> = BehaviorSubject.create()

    /**
     * concatMap builds the SQL in push order, but flatMapSingle starts each load without waiting
     * for the one before it. Results from successive pushes can therefore arrive out of order.
     */
    val segmentCreatorRelay = BiRxRelay<SqlBuilder , ListScreenModel<RouteSegment>>(createObservable = { observable -> observable
            .subscribeOn(Schedulers.io())
            .concatMap { sql -> Observable.just(sql.buildSql(false)) }
            .flatMapSingle { sql -> getAndConvertItems(sql) }
            .map<ListScreenModel<RouteSegment>> { segments -> ListScreenModel.Loaded(segments) }
            .mergeWith(segmentSubject) })

    /**
     * Both branches return the same relay observable. The segments arrive on it later and are not
     * part of the return value itself.
     */
    fun loadSegmentsByTripId(builder : RouteSegmentSqlBuilder = RouteSegmentSqlBuilder().withReversed() , ids : List<Int>) : Observable<ListScreenModel<RouteSegment>> {
        when (TreespotApplication.settings.routerSettings.routerType) {
            RouterType.NAVIGATION -> {
                segmentCreatorRelay.pushToRelay(builder.filterByTripId { it.isIn(ids) }.withAll())
            }
            RouterType.GPX -> {
              // The outer it is the router, and the inner it is a segment. So this keeps the
              // segments whose own id is in ids and emits them once the router runs the posted
              // block.
              TreespotApplication.controlledRouter.post {
                  segmentSubject.onNext(ListScreenModel.Loaded(it.allSegments.filter { it.id in ids }))
              }
            }
        }
        return segmentCreatorRelay.observable
    }

    fun loadSegmentsByTripId(builder : RouteSegmentSqlBuilder = RouteSegmentSqlBuilder().withReversed() , vararg id : Int) : Observable<ListScreenModel<RouteSegment>> = loadSegmentsByTripId(builder , id.toList())

    /**
     * Returns nothing. The loaded segments show up on segmentCreatorRelay's observable, alongside
     * any GPX lists.
     */
    fun loadAllSegments(builder : RouteSegmentSqlBuilder) {
        segmentCreatorRelay.pushToRelay(builder.withAll())
    }

    /**
     * If simpleLoad gives no cursor, the result is an empty map. For that reason the result type
     * is Map rather than the HashMap the other style loaders return.
     */
    suspend fun loadSegmentIdsAndStyles(builder : DrawIngredientsSqlBuilder = DrawIngredientsSqlBuilder()) = coroutineScope {
        val sql = builder
                .withIntParam { it.withAll() }
                .withCategoryCssClass()
                .buildSql(true)
        println("Filtering with sql $sql")
        loader.simpleLoad(sql)?.let {
            convertCursorToMap(it)
        } ?: emptyMap()
    }

    fun loadSegmentToSegmentStyles(builder : DrawIngredientsSqlBuilder = DrawIngredientsSqlBuilder()) : Single<HashMap<Int, List<IdSegmentStyle>>> {
        val sql = builder
                .withIntParam { it.withAll() }
                .withCategoryCssClass()
                .buildSql(true)
        // doOnError only prints the stack trace, and the error still reaches the subscriber.
        return loader
                .load(sql)
                .map { convertCursorToMap(it) }
                .doOnError { it.printStackTrace() }
    }

    /**
     * This blocking variant is limited to one trip. The !! throws a NullPointerException if
     * simpleLoad returns no cursor.
     */
    fun loadTripSegmentStyle(tripId : Int) : HashMap<Int, List<IdSegmentStyle>> {
        val sql = DrawIngredientsSqlBuilder()
                .withIntParam { it.withAll() }
                .withCategoryCssClass()
                .filterByTripId { it.isEqualTo(tripId) }
                .buildSql(true)
        return loader
                .simpleLoad(sql)!!
                .let(::convertCursorToMap)
    }

    /**
     * Groups rows by segment id, and each row whose color resolves adds one IdSegmentStyle. For
     * example, rows (segment 7, trip 1) and (segment 7, trip 2) leave map[7] with two styles. Rows
     * whose ColorValue is null are skipped.
     */
    private fun convertCursorToMap(cursor : Cursor) : HashMap<Int, List<IdSegmentStyle>> {
        val params = ColorParamMemory.params
        val map = hashMapOf<Int , List<IdSegmentStyle>>()
        while (cursor.moveToNext()) {
            val value = cursor.getInt(cursor.getColumnIndex("value"))
            val segmentId = cursor.getInt(cursor.getColumnIndex("route_segment_id"))
            // The query need not include css_class. When the column is absent, LineType.fromString
            // is given an empty string.
            val cssClass = cursor.getColumnIndex("css_class").let {
                if (it != -1) cursor.getNullableString(it)
                else ""
            }
            val tripId = cursor.getInt(cursor.getColumnIndex("trip_has_route_segment.trip_id".removeTableName()))
            // The color is looked up even when no param matches; a missing param gives null values
            ColorValue.fromIntArray(
                    params
                            .find {
                                it.param_id == value
                            }?.values ,
                    throwOnException = true)
                    ?.let { colorValue ->
                        map[segmentId] = (map[segmentId] ?: ArrayList())
                                .toMutableList()
                                .apply {
                                    add(IdSegmentStyle(
                                            segmentStyle = SegmentStyle(
                                                    colorValue,
                                                    width = TreespotApplication.settings.routerSettings.defaultTripWidth,
                                                    lineType = LineType.fromString(cssClass)
                                            ),
                                            tripId = tripId
                                    ))
                                }
                    }
        }
        // The cursor is closed here, so callers must not read it after this call.
        cursor.close()
        return map
    }




}
