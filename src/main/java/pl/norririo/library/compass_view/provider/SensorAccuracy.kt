package pl.norririo.library.compass_view.provider

import android.hardware.SensorManager

/**
 * How far the magnetic sensor can be trusted; a low one asks the user to calibrate the compass.
 */
enum class SensorAccuracy {
    UNRELIABLE,
    LOW,
    MEDIUM,
    HIGH;

    companion object {
        fun fromSensorStatus(status: Int): SensorAccuracy = when (status) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> HIGH
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> MEDIUM
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> LOW
            else -> UNRELIABLE
        }
    }
}
