/*
 * Loads route data from the database as RxJava Singles and assembles it into router objects.
 * loadRouterIngredients fetches all nodes, points and segments and the segment-to-style map in
 * parallel, then combines them through the overridable createRouterIngredients.
 * loadRouterIngredientsByTripId instead fetches one trip's segments and then, one segment at a
 * time, attaches each segment's start node, end node and points. Both paths share the three inner
 * repositories, each built with its own converter.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import pl.norririo.framework.guide.converters.router.FastRoutePointConverter
import pl.norririo.framework.guide.converters.router.RouteNodeConverter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.guide.repository.router.RouteNodeRepository
import pl.norririo.framework.guide.repository.router.RoutePointRepository
import pl.norririo.framework.guide.repository.router.RouteSegmentRepository
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteNodeSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.EQ
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

open class RouterRepository{

    /**
     * Points use FastRoutePointConverter and are read in chunks by loadPoints, not in one query.
     */
    private val routePointRepository = RoutePointRepository(FastRoutePointConverter())
    private val routeSegmentRespository = RouteSegmentRepository(RouteSegmentConverter())
    private val routeNodeRespository = RouteNodeRepository(RouteNodeConverter())

    /**
     * Emits only after all four queries succeed; if any one fails, the zip emits that error and no
     * ingredients. Because subscribeOn sits above the zip, the four sources are subscribed on the
     * io scheduler.
     */
    fun loadRouterIngredients(): Single<RouterIngredients> {
        return Single.zip(
            loadNodes(RouteNodeSqlBuilder().withAll()),
            loadPoints(RoutePointSqlBuilder()),
            loadSegments(RouteSegmentSqlBuilder().withAll()),
            loadSegmentColorsFromParams()
        ) { nodes, points, segments, settings ->
            createRouterIngredients(points, nodes, segments, settings)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Open so a subclass can build a different RouterIngredients from the same four collections;
     * note that points come first here, not nodes as in the zip.
     */
    open fun createRouterIngredients(
        points: List<RoutePoint>,
        nodes: List<RouteNode>,
        segments: List<RouteSegment>,
        segmentStyles: HashMap<Int, List<IdSegmentStyle>>
    ): RouterIngredients {
        return RouterIngredients(points, nodes, segments, segmentStyles)
    }

    private fun loadSegmentColorsFromParams(): Single<HashMap<Int, List<IdSegmentStyle>>>{
        return routeSegmentRespository.loadSegmentToSegmentStyles()
    }

    /**
     * Despite its name it returns only the trip's segments, each filled with its nodes and points.
     * They keep the order the segment query returned, because concatMap handles one segment at a
     * time.
     */
    fun loadRouterIngredientsByTripId(id: Int): Single<List<RouteSegment>> {
        // These two builders are reused for every segment, so each query below clears the previous
        // filters first; otherwise id conditions from earlier segments would stay on the builder.
        val nodeSqlBuilder = RouteNodeSqlBuilder().withAll()
        val pointSqlBuilder = RoutePointSqlBuilder().withAll()
        val segmentsSingle: Single<List<RouteSegment>> =
            loadSegments(RouteSegmentSqlBuilder().withAll().filterByTripId { EQ(it, id) })

        return segmentsSingle.flatMapObservable { Observable.fromIterable(it) }
            .concatMap { segment ->
                val segmentStartNodeSingle =
                    routeNodeRespository.getAndConvertItem(
                        nodeSqlBuilder.apply { clearFilters() }.filterById { EQ(it, segment.startNodeId) }.buildSql(false)
                    )
                // buildSql runs at once, so the start-node SQL is already a string before the
                // shared builder is cleared again here for the end node.
                val segmentEndNodeSingle =
                    routeNodeRespository.getAndConvertItem(
                        nodeSqlBuilder.apply { clearFilters() }.filterById { EQ(it, segment.endNodeId) }.buildSql(false)
                    )
                val pointsSingle: Single<List<RoutePoint>> =
                    routePointRepository.getAndConvertItems(
                        pointSqlBuilder.apply { clearFilters() }.filterBySegmentId { EQ(it, segment.id) }.buildSql(
                            false
                        )
                    )
                // One failed lookup fails the whole returned Single. The segment object itself is
                // mutated and re-emitted, so the objects the segment query produced are the ones
                // returned.
                Single.zip(
                    segmentStartNodeSingle,
                    segmentEndNodeSingle,
                    pointsSingle
                ) { startNode, endNode, segmentPoints ->
                    segment.startNode = startNode
                    segment.endNode = endNode
                    segment.setPoints(segmentPoints)

                    return@zip segment
                }.flatMapObservable {
                    // Wrapping the single result as an Observable lets concatMap join it back into
                    // the stream, so toList collects, for example, segments A and B of a trip as
                    // [A, B], both filled in.
                    Observable.just(
                        it
                    )
                }
            }.toList()

    }

    private fun loadSegments(sqlBuilder: RouteSegmentSqlBuilder): Single<List<RouteSegment>> {
        return routeSegmentRespository.getAndConvertItems(sqlBuilder.buildSql())
    }

    private fun loadNodes(
        sqlBuilder: RouteNodeSqlBuilder
    ): Single<List<RouteNode>> {
        return routeNodeRespository.getAndConvertItems(sqlBuilder.buildSql())
    }

    private fun loadPoints(
        sqlBuilder: RoutePointSqlBuilder
    ): Single<List<RoutePoint>> {
        // Unlike nodes and segments, which take one query each, points go through loadAllByChunks.
        return routePointRepository.loadAllByChunks(sqlBuilder)
    }
}
