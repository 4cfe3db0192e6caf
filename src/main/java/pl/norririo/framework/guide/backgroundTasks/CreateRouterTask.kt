/*
 * Builds the basic router from the GPX track segments of every item whose type carries a GPX file.
 * After the database reports that its data is ready, it queries those items and converts each
 * item's GPX into route segments. It then passes the combined segment list to the application's
 * controlled router. A preparing state is reported before the build, and a ready state after it.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.Single

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.withGpx
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class CreateRouterTask(val database: ControlledDatabase) : BackgroundTask(TreespotTaskConstants.CREATE_BASE_ROUTER_TASK, singleServiceAllowed = true, singleServiceAllowedTrueIfServiceRunning = true) {


    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        receiver(preparingRouterTask)
        // Blocks until the router is built. If any step in the chain fails, the error propagates
        // out here and routerReadyTask is never sent.
        createBasicRouter()
        receiver(routerReadyTask)

    }

    private fun createBasicRouter() {
        // There is no subscribeOn here, so the query, the GPX loading and the router creation run
        // on whichever thread dataReady emits on. blockingFirst takes only the first emission.
        val result = database
                .dataReady
                .flatMapSingle {
                    loadGpx()
                }
                .map {
                    TreespotApplication.controlledRouter.createBasicRouter(it)
                }
                .blockingFirst()

        println(result)
    }

    private fun loadGpx(): Single<List<RouteSegment>> {

        // only items that carry a GPX track
        val sql = ItemSqlBuilder().filterByType {
            it.withGpx()
        }

        // Each item adds all segments loaded for its id, so the result is the concatenation of
        // segments in item order. An item with no segments adds nothing, and an empty item list
        // yields an empty segment list.
        return  ItemRepository(SimpleItemConverter())
                .getAndConvertItems(sql.buildSql())
                .map {
                    val result = ArrayList<RouteSegment>()
                    println("LOADED ITEMS LOADGPX() $it")
                    it.forEach {
                        result.addAll(GpxConverter.loadSegmentsFromGpx(TreespotApplication.application, it.id))
                    }
                    return@map result
                }


    }
}
