package pl.norririo.treespot.treespotCommon.location

import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import com.github.coneys.coroutineLocation.provider.getLastLocation
import com.github.coneys.coroutineLocation.state.LocationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * Fills the cached location that lists read (getLastCachedLocation) with the last known position.
 * It never asks for the permission: without it the cache holds NoPermission.
 */
object LocationCacheLoader {

    private val scope = CoroutineScope(SupervisorJob() + DispatcherProvider.Main)

    fun loadWithoutPermission(): Job = scope.launch { getLastLocation() }

    /**
     * Does nothing while the cache already holds a position.
     */
    fun loadIfNotCached(): Job? =
        if (getLastCachedLocation() is LocationState.Success) null else loadWithoutPermission()
}
