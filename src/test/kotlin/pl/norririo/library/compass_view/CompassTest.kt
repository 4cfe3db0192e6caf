/*
 * Checks the bearing helper, and checks that CompassManager turns accelerometer and magnetic field
 * events into headings only while a LifecycleOwner watched by CompassLifecycleObserver is resumed.
 * Sensors are added to the shadow SensorManager and events are pushed to its listeners by hand.
 * The Unconfined scope makes the collector record each emitted heading at once.
 */
package pl.norririo.library.compass_view

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import pl.norririo.library.compass_view.provider.CompassLifecycleObserver
import pl.norririo.library.compass_view.provider.CompassManager

@RunWith(RobolectricTestRunner::class)
class CompassTest {

    @Test
    fun angleFromCoordinateIsBearingFromNorth() {
        // Bearing is measured clockwise from north in degrees: moving north gives 0, east 90,
        // south 180 and west 270. The east and west cases use the equator.
        assertEquals(0.0, angleFromCoordinate(50.0, 19.0, 50.1, 19.0), 1e-6)
        assertEquals(90.0, angleFromCoordinate(0.0, 19.0, 0.0, 19.1), 1e-6)
        assertEquals(180.0, angleFromCoordinate(50.1, 19.0, 50.0, 19.0), 1e-6)
        assertEquals(270.0, angleFromCoordinate(0.0, 19.1, 0.0, 19.0), 1e-6)
    }

    @Test
    fun headingComesFromSensorsWhileOwnerIsResumed() {
        val app: Application = RuntimeEnvironment.getApplication()
        val sensorManager = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also(sensorManager::addSensor)
        val magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also(sensorManager::addSensor)
        fun send(sensor: Sensor, vararg values: Float) =
            sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build())

        val scope = CoroutineScope(Dispatchers.Unconfined)
        val compassManager = CompassManager(app, scope, LocationRequest.create(), null)
        val headings = mutableListOf<Float>()
        scope.launch { compassManager.observeNorth().collect { headings += it } }
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        // The observer is added before the state changes, so the move to RESUMED and the later
        // drop to STARTED both reach it.
        owner.registry.addObserver(CompassLifecycleObserver(compassManager))

        owner.registry.currentState = Lifecycle.State.RESUMED
        // Lying flat, the field pointing to the device's right: its top faces west.
        send(accelerometer, 0f, 0f, 9.81f)
        send(magnetic, 22f, 0f, -40f)
        send(magnetic, 0f, 22f, -40f)
        owner.registry.currentState = Lifecycle.State.STARTED
        // This event arrives after the owner drops back to STARTED. A field pointing to the
        // device's left would read as east, 90, which the expected list lacks, so no heading is
        // taken from it.
        send(magnetic, -22f, 0f, -40f)

        // Rounding and then taking the remainder modulo 360 folds a heading near 360 into 0.
        assertEquals(listOf(0f, 270f, 0f), headings.map { Math.round(it).toFloat() % 360f })
    }
}
