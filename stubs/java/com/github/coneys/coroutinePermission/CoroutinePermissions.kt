/*
 * Stand-in for the coneys coroutine-permission library (com.github.coneys.coroutinePermission),
 * which is not served: a small replacement written from this app's calls, not that library's code.
 */
package com.github.coneys.coroutinePermission

import android.app.Application
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions

/**
 * Entry point of the permission helpers that need no activity of their own.
 */
object CoroutinePermissions {

    private val permissions by lazy { SuspendPermissions() }

    /** Each use follows the running application's activities (a test's new application too). */
    @get:JvmName("instance")
    val instance: SuspendPermissions get() = permissions.also { it.followActivities() }

    fun getInstance(): SuspendPermissions = instance
}

/**
 * The running application. The library gets no context from its callers, so it asks the
 * framework's ActivityThread for it (Robolectric sets it up the same way).
 */
internal fun currentApplication(): Application =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
