/*
 * Maps lifecycle events to CompassManager calls: ON_RESUME registers and ON_PAUSE unregisters, so
 * the calls alternate as the owner's resume and pause events do; all other events are ignored.
 */
package pl.norririo.library.compass_view.provider

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keeps the compass sensors on only while the owner is resumed.
 */
class CompassLifecycleObserver(private val compassManager: CompassManager) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> compassManager.register()
            Lifecycle.Event.ON_PAUSE -> compassManager.unregister()
            else -> Unit
        }
    }
}
