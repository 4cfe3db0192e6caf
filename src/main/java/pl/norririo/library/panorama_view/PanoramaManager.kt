/*
 * Reports whether the device can show a panorama, which requires a system sensor service with a
 * default gyroscope.
 */
package pl.norririo.library.panorama_view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

object PanoramaManager {

    fun isDeviceSupported(context: Context): Boolean {
        val sensorService = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
        return sensorService.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
    }

}
