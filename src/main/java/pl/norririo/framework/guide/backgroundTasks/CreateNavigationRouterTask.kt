/*
 * Builds the navigation router in the background once the database signals that its data is ready.
 * It reports a preparing state, waits for the first dataReady emission, loads the router
 * ingredients from RouterRepository and hands them to the application's controlled router. It then
 * reports a ready state. The whole chain blocks the task until the first router has been built.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.schedulers.Schedulers

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.repository.RouterRepository

class CreateNavigationRouterTask(val database: ControlledDatabase) : BackgroundTask(TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK, singleServiceAllowedTrueIfServiceRunning = false) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        receiver(preparingRouterTask)

        // blockingFirst rethrows any error from the chain, so routerReadyTask is sent only after
        // the router has been created successfully.
        createNavigationRouter(RouterRepository())

        receiver(routerReadyTask)
    }

    private fun createNavigationRouter(routerRepository: RouterRepository) {
        // subscribeOn moves the subscription to the computation scheduler, but blockingFirst still
        // holds the calling thread until the first emission has passed through map. Later
        // dataReady emissions are ignored because the subscription is disposed after the first
        // one.
        val result =
                database
                        .dataReady
                        .subscribeOn(Schedulers.computation())
                        .flatMapSingle {
                            routerRepository.loadRouterIngredients()
                        }
                        .map {
                            TreespotApplication.controlledRouter.createNavigationRouter(it)
                        }
                        .blockingFirst()

        println("RESULT")
    }

}
