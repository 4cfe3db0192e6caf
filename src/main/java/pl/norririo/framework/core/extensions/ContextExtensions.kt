package pl.norririo.framework.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import pl.norririo.library.latLngAlt.LatLng

private fun Context.startFromAnyContext(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * Starts the activity and fades between the screens (outside an activity there is no transition
 * to set).
 */
fun Context.startWithDefaultAnimation(intent: Intent) {
    startFromAnyContext(intent)
    (this as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
}

@JvmName("startWithDefaultAnimationFrom")
fun startWithDefaultAnimation(context: Context, intent: Intent) = context.startWithDefaultAnimation(intent)

fun Context.startWithBundle(bundle: Bundle, activityClass: Class<*>) =
    startFromAnyContext(Intent(this, activityClass).putExtras(bundle))

/**
 * Starts Google Maps navigation to [latLng]; without the Maps app the route opens in a browser.
 */
fun Context.startGoogleMapNavigation(latLng: LatLng) {
    val destination = "${latLng.latitude},${latLng.longitude}"
    val navigation = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$destination"))
        .setPackage("com.google.android.apps.maps")
    startFromAnyContext(
        if (navigation.resolveActivity(packageManager) != null) navigation
        else Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$destination")
        )
    )
}
