/*
 * Defines the TaskState values that the guide's background tasks report. Each one is labelled with
 * a string resource read through TreespotApplication when these top-level properties are
 * initialised, so the application must be set up before any of them is first used. JvmName makes
 * Java code see them as static members of TaskStates.
 */
@file:JvmName("TaskStates")

package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

/**
 * The states the guide's tasks report; the downloads copy theirs with the progress.
 */
val preparingRouterTask = TaskState(TreespotApplication.getString(R.string.task_preparing_router), isIndeterminate = true)

/**
 * The only state created as finished, with progress 100 and isDone set.
 */
val routerReadyTask = TaskState(TreespotApplication.getString(R.string.task_router_ready), progress = 100, isDone = true)

val downloadingOfflineMapsTask = TaskState(TreespotApplication.getString(R.string.task_downloading_offline_maps))

val downloadingAudioTask = TaskState(TreespotApplication.getString(R.string.task_downloading_audio))

val downloadingPanoramasTask = TaskState(TreespotApplication.getString(R.string.task_downloading_panoramas))

val downloadingPhotosTask = TaskState(TreespotApplication.getString(R.string.task_downloading_photos))

/**
 * Indeterminate, unlike the other download states, which leave their progress to the TaskState
 * defaults.
 */
val downloadingColorsTask = TaskState(TreespotApplication.getString(R.string.task_downloading_colors), isIndeterminate = true)

val downloadingPageImagesTask = TaskState(TreespotApplication.getString(R.string.task_downloading_page_images))
