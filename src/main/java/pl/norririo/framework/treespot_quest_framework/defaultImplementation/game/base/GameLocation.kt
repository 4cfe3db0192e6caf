package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Frequent, precise fixes for following the player between the games.
 */
val fastLocationRequest: LocationRequest = LocationRequest.create()
    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    .setInterval(1000)
    .setFastestInterval(500)

/**
 * Runs [block] in the fragment's scope once it is created; it is cancelled with the fragment.
 */
fun Fragment.scopeWhenCreated(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launchWhenCreated(block)
