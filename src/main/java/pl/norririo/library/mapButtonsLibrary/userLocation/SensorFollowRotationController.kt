package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.hardware.SensorManager
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import org.koin.core.KoinComponent
import org.koin.core.get
import pl.norririo.library.compass_view.provider.CompassManager

/**
 * The heading of the device's compass. The sensors are on only while the bearing is collected.
 * The context is the application's, from Koin.
 */
class SensorFollowRotationController(
    coroutinePermission: SuspendPermissions,
    locationRequest: LocationRequest
) : FollowRotationController, KoinComponent {

    private val compassManager = CompassManager(
        get<Context>(),
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
        locationRequest,
        coroutinePermission
    )

    override fun observeBearing(): Flow<Float> = compassManager.observeNorth()
        // observeNorth starts with 0 before any reading, which is not a heading.
        .drop(1)
        .onStart { compassManager.register(SensorManager.SENSOR_DELAY_UI) }
        .onCompletion { compassManager.unregister() }
}
