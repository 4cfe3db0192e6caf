/*
 * Stand-in for the coneys coroutine-permission library (com.github.coneys.coroutinePermission),
 * which is not served: a small replacement written from this app's calls, not that library's code.
 */
package com.github.coneys.coroutinePermission.activityPermission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.github.coneys.coroutinePermission.PermissionRequestState
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Permission requests of one activity (or fragment) as suspend calls. The request is registered
 * under a fixed key of the activity's result registry, so an answer that reaches a recreated
 * activity is kept and read with [getRequestCamera].
 */
class SuspendActivityPermissions private constructor(
    private val context: () -> Context,
    private val registry: () -> ActivityResultRegistry,
    lifecycle: Lifecycle
) {
    constructor(activity: ComponentActivity) :
            this({ activity }, { activity.activityResultRegistry }, activity.lifecycle)

    constructor(fragment: Fragment) :
            this({ fragment.requireContext() }, { fragment.requireActivity().activityResultRegistry }, fragment.lifecycle)

    private var pending: CancellableContinuation<Boolean>? = null
    private var unclaimedAnswer = PermissionRequestState.NO_REQUEST_PENDING
    private var registered = false

    private val cameraLauncher: ActivityResultLauncher<String> by lazy {
        registered = true
        registry().register(CAMERA_REQUEST_KEY, ActivityResultContracts.RequestPermission()) { granted ->
            val waiting = pending
            pending = null
            if (waiting != null && waiting.isActive) waiting.resume(granted)
            else unclaimedAnswer = if (granted) PermissionRequestState.ACCEPTED else PermissionRequestState.DENIED
        }
    }

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && registered) cameraLauncher.unregister()
        })
    }

    /**
     * The answer to a camera request nobody waited for (made before this instance existed), given
     * once; [PermissionRequestState.NO_REQUEST_PENDING] otherwise.
     */
    fun getRequestCamera(): PermissionRequestState {
        cameraLauncher
        return unclaimedAnswer.also { unclaimedAnswer = PermissionRequestState.NO_REQUEST_PENDING }
    }

    /**
     * True at once when the camera may be used; otherwise asks the user and suspends for the answer.
     */
    suspend fun requestCamera(): Boolean {
        if (ContextCompat.checkSelfPermission(context(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        return suspendCancellableCoroutine { continuation ->
            pending = continuation
            continuation.invokeOnCancellation { if (pending === continuation) pending = null }
            cameraLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private companion object {
        const val CAMERA_REQUEST_KEY = "coroutinePermission.activity.camera"
    }
}
