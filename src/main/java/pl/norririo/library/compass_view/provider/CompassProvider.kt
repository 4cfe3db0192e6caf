package pl.norririo.library.compass_view.provider

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * The device's heading from the accelerometer and the magnetic field sensor: [onNorth] gets the
 * azimuth in degrees clockwise from magnetic north (0..360) with every reading once both sensors
 * have reported, [onAccuracy] the accuracy of the magnetic sensor when it changes. A device
 * without those sensors reports nothing.
 */
class CompassProvider(
    context: Context,
    private val onNorth: (Float) -> Unit,
    private val onAccuracy: (SensorAccuracy) -> Unit
) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null
    private val rotation = FloatArray(9)
    private val orientation = FloatArray(3)

    /** [samplingPeriod] is a SensorManager.SENSOR_DELAY_* value or a period in microseconds. */
    fun register(samplingPeriod: Int) {
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
            .mapNotNull { sensorManager.getDefaultSensor(it) }
            .forEach { sensorManager.registerListener(this, it, samplingPeriod) }
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
        gravity = null
        geomagnetic = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> gravity = event.values.copyOf(3)
            Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values.copyOf(3)
            else -> return
        }
        val gravity = gravity ?: return
        val geomagnetic = geomagnetic ?: return
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation)
            onNorth(((Math.toDegrees(orientation[0].toDouble()) + 360.0) % 360.0).toFloat())
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            onAccuracy(SensorAccuracy.fromSensorStatus(accuracy))
        }
    }
}
