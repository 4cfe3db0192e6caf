package pl.norririo.library.android_utils_library

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build

fun Context.getNotificationManager(): NotificationManager =
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

@JvmName("notificationManagerOf")
fun getNotificationManager(context: Context): NotificationManager = context.getNotificationManager()

/**
 * Develop builds are the debuggable ones.
 */
val Context.isDevelop: Boolean
    @JvmName("isDevelopBuild")
    get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

fun Context.isDevelop(): Boolean = isDevelop

/**
 * Whether the active network goes over Wi-Fi. False without any connection.
 */
@Suppress("DEPRECATION")
fun Context.isConnectedViaWiFi(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    } else {
        connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }
}

/**
 * Starts the intent; outside an activity it starts a new task, as Android requires.
 */
private fun Context.startOutside(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Context.openBrowser(url: String) = startOutside(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/**
 * Opens the dialer with the number filled in; the user still confirms the call.
 */
fun Context.openDialer(phone: String) = startOutside(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))

fun Context.openEmail(email: String) = startOutside(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))

/**
 * Shares an image given by a content uri (e.g. from a FileProvider) through the system chooser,
 * granting the receiver read access to it.
 */
fun Context.shareImage(uri: Uri) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("image/*")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startOutside(Intent.createChooser(send, null))
}

fun Activity.lockOnPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun Activity.releaseOrientationLock() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}
