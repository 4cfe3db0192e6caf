package pl.norririo.treespot.commonMap

import com.google.android.gms.maps.model.CameraPosition

/**
 * The camera of the last map view closed, kept for the app's lifetime so the next map opens there.
 */
object CameraPositionHolder {
    var cameraPosition: CameraPosition? = null
}
