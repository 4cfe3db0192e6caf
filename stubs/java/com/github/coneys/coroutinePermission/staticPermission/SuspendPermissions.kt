/*
 * Stand-in for the coneys coroutine-permission library (com.github.coneys.coroutinePermission),
 * which is not served: a small replacement written from this app's calls, not that library's code.
 */
package com.github.coneys.coroutinePermission.staticPermission

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.github.coneys.coroutinePermission.currentApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * Asks for runtime permissions from anywhere: the request is shown by the activity that is
 * resumed at that moment. Activities are followed from the first use of this object on (of
 * [com.github.coneys.coroutinePermission.CoroutinePermissions.instance] in an application), so one
 * resumed before it cannot ask; then the current grant is the answer.
 */
class SuspendPermissions internal constructor() {

    private var application: Application? = null
    private var resumedActivity: WeakReference<ComponentActivity>? = null
    private var requestCount = 0

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (activity is ComponentActivity) resumedActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumedActivity?.get() === activity) resumedActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    internal fun followActivities(): Application {
        val current = currentApplication()
        if (current !== application) {
            application?.unregisterActivityLifecycleCallbacks(activityCallbacks)
            current.registerActivityLifecycleCallbacks(activityCallbacks)
            application = current
            resumedActivity = null
        }
        return current
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(followActivities(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * True when fine or coarse location may be used, asking the user first when neither is granted.
     */
    suspend fun requestLocation(): Boolean =
        requestAnyOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * True when at least one of [permissions] is granted, asking for all of them first when none is.
     */
    private suspend fun requestAnyOf(vararg permissions: String): Boolean {
        if (permissions.any(::isGranted)) return true
        val activity = resumedActivity?.get() ?: return false
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                lateinit var launcher: ActivityResultLauncher<Array<String>>
                launcher = activity.activityResultRegistry.register(
                    "coroutinePermission.static#${requestCount++}",
                    ActivityResultContracts.RequestMultiplePermissions()
                ) { result ->
                    launcher.unregister()
                    if (continuation.isActive) continuation.resume(result.values.any { it })
                }
                continuation.invokeOnCancellation { launcher.unregister() }
                launcher.launch(arrayOf(*permissions))
            }
        }
    }
}
