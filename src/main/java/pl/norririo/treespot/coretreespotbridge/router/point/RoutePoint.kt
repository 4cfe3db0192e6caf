/*
 * A map point read from a database row or built directly, parcelable so it can be passed between
 * Android components.
 */
package pl.norririo.treespot.coretreespotbridge.router.point

import android.database.Cursor
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize
import pl.norririo.treespot.coretreespotbridge.map.MapPoint

@Parcelize
data class RoutePoint(
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    override var elevation: Double = 0.0,
    override var zoom: Int = 0,
    override val id: Int,
    override var segmentId: Int = 0
) : MapPoint, Parcelable {

    /**
     * Declared outside the primary constructor, so type is left out of equals, hashCode, copy and
     * the parcel.
     */
    var type = RoutePointType.NORMAL

    /**
     * indexes must hold column positions in the order latitude, longitude, elevation, zoom, id,
     * segment id.
     */
    constructor(cursor: Cursor, indexes: List<Int>) : this(
        cursor.getDouble(indexes[0]),
        cursor.getDouble(indexes[1]),
        cursor.getDouble(indexes[2]),
        cursor.getInt(indexes[3]),
        cursor.getInt(indexes[4]),
        cursor.getInt(indexes[5])
    )

    /**
     * Builds a new Google Maps LatLng on every access from the current coordinates.
     */
    val latLong: LatLng
        get() = LatLng(latitude, longitude)

    override fun toString(): String {
        return "LAT:$latitude LNG $longitude Z:$zoom ALT:$elevation"
    }
}
