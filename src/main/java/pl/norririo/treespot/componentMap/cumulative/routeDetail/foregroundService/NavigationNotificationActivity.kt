package pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService

import android.app.Activity
import android.os.Bundle

/**
 * Opened by the navigation notification. It closes at once so the screen under it, the map with
 * the navigation, comes back; when the app has no screen left, the app is started instead.
 */
class NavigationNotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTaskRoot) packageManager.getLaunchIntentForPackage(packageName)?.let(::startActivity)
        finish()
    }
}
