/*
 * Turns compass readings and device location into flows of headings. The CompassProvider is given
 * two callbacks, and each reading it reports is sent into a broadcast channel from a coroutine
 * launched in the given scope. observeNorth and observeSensorAccuracy start a new subscription for
 * each collector and emit a default value first. observeLocationAngle combines successful
 * locations with north to give a heading to a target point. Readings arrive only between register
 * and unregister.
 */
package pl.norririo.library.compass_view.provider

import android.content.Context
import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import pl.norririo.library.compass_view.angleFromCoordinate

class CompassManager(
    private val context: Context,
    internal val coroutineScope: CoroutineScope,
    internal val locationRequest: LocationRequest,
    internal val permissions : SuspendPermissions?
) {

    /**
     * Each asFlow collector subscribes when it starts, so angles sent before that are not replayed
     * to it.
     */
    private var northAngleChannel = BroadcastChannel<Float>(Channel.BUFFERED)
    private var sensorAccuracyChannel =
        BroadcastChannel<SensorAccuracy>(Channel.BUFFERED)

    private val compassProvider = CompassProvider(context, ::onNewNorthAngle, ::onNewSensor)

    private fun onNewNorthAngle(north: Float) {
        // Launching the send lets the non-suspending callback return without waiting on the
        // channel.
        coroutineScope.launch { northAngleChannel.send(north) }
    }

    fun onNewSensor(sensorAccuracy: SensorAccuracy) {
        coroutineScope.launch {
            sensorAccuracyChannel.send(sensorAccuracy)
        }
    }

    fun observeNorth(): Flow<Float> = flow {
        // A collector gets this value before the sensor has reported anything.
        emit(0f)
        northAngleChannel.asFlow().collect {
            emit(it)
        }
    }


    // Heading towards the given point relative to north, in the range 0..360.
    fun observeLocationAngle(lat: Double, long: Double): Flow<Float> {
        return observeLocation()
            .filterIsInstance<LocationState.Success>()
            .combine(observeNorth()) { location, north ->
                val angle = angleFromCoordinate(
                    location.location.latitude,
                    location.location.longitude,
                    lat,
                    long
                )
                ((north + 360.0 - angle) % 360.0).toFloat()
            }
    }

    private fun observeLocation(): Flow<LocationState> {
        return channelFlow {
            observeLocation(
                this@channelFlow,
                locationRequest,
                permissions
            )
            {
                this@channelFlow.launch { send(it) }
            }
            // Keeps the channelFlow open until its collector cancels.
            awaitClose()
        }
    }

    fun observeSensorAccuracy(): Flow<SensorAccuracy> = flow {
        // MEDIUM is what collectors see before any accuracy update.
        emit(SensorAccuracy.MEDIUM)
        sensorAccuracyChannel.asFlow().collect {
            emit(it)
        }
    }


    fun register(samplingPeriod :Int = 0) {
        compassProvider.register(samplingPeriod)
    }

    fun unregister() {
        compassProvider.unregister()
    }
}
