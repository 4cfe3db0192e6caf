/*
 * Foreground service that keeps navigation alive while the app is in the background. The companion
 * starts and stops it, and keeps a process-wide running flag that onStartCommand sets and
 * onDestroy clears. The first start command puts the service in the foreground with the navigation
 * notification. It also subscribes to the controller's close signal, which removes the
 * notification but leaves the service running until stopService is called.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.getKoin

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationViewLibrary.controller.NavigationController

class NavigationService : LifecycleService() {

    companion object {
        fun isServiceRunning(): Boolean {
            return isRunning
        }

        fun startService(context: Context) {
            val serviceIntent = Intent(context, NavigationService::class.java)
            // startForegroundService obliges the service to call startForeground soon, which
            // initService does on the first command.
            ContextCompat.startForegroundService(context, serviceIntent)
        }

        fun stopService(context: Context) {
            val stopIntent = Intent(context, NavigationService::class.java)
            context.stopService(stopIntent)
        }

        /**
         * Lives in the companion, so it describes this process only and starts false after a
         * process restart.
         */
        private var isRunning: Boolean = false
    }

    /**
     * Unsynchronized lazy is used because it is only read from initService on the main thread.
     */
    private val navigationController: NavigationController by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<NavigationController>()
    }

    private var isInitialized: Boolean = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // onStartCommand runs for every startService call, and this guard stops a second
        // startForeground call and a duplicate observer.
        if (!isInitialized) {
            initService()
            isInitialized = true
        }
        isRunning = true
        // The system will not recreate the service after killing its process.
        return START_NOT_STICKY
    }

    private fun initService() {
        val notification = NavigationNotification(this).getNotification()
        startForeground(NavigationNotification.notificationId, notification)
        navigationController.closeServiceLiveData.observeSkipNull(this) {
            // Only the notification is removed here, so the service keeps running and isRunning
            // stays true.
            stopForeground(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        isRunning = false
    }
}
