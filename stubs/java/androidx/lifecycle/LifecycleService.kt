/*
 * Stand-in for androidx.lifecycle:lifecycle-service (LifecycleService). Maven Central serves only
 * versions built with Kotlin 1.8, which this build cannot read: a small replacement written from
 * this app's calls, not that library's code.
 */
package androidx.lifecycle

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A Service that is a LifecycleOwner: created on onCreate, started on a start or a bind, destroyed
 * on onDestroy, so lifecycleScope lives as long as the service.
 */
open class LifecycleService : Service(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = registry

    override fun onCreate() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        return null
    }

    @Suppress("DEPRECATION")
    override fun onStart(intent: Intent?, startId: Int) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        super.onStartCommand(intent, flags, startId)

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }
}
