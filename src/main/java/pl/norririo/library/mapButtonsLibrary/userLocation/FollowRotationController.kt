package pl.norririo.library.mapButtonsLibrary.userLocation

import kotlinx.coroutines.flow.Flow

/**
 * The heading the map turns to while it follows the user.
 */
interface FollowRotationController {
    /** Degrees clockwise from north, while collected. */
    fun observeBearing(): Flow<Float>
}
