package pl.norririo.framework.treespot_quest_framework.entities

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.treespot_quest_framework.converter.Area

/**
 * Whether the map shows a circle where the game is: never, always, or once the user is inside it.
 */
sealed class AreaType {
    object DONT_SHOW : AreaType()
    data class ALWAYS_SHOW(val position: LatLng, val radius: Int) : AreaType()
    data class SHOW_IN_RANGE(val position: LatLng, val radius: Int) : AreaType()

    /** The raw form kept in the database (type 0 not shown, 1 always shown, 2 shown in range). */
    fun toArea(): Area = when (this) {
        DONT_SHOW -> Area(0, 0.0, 0.0, 0)
        is ALWAYS_SHOW -> Area(1, position.latitude, position.longitude, radius)
        is SHOW_IN_RANGE -> Area(2, position.latitude, position.longitude, radius)
    }

    companion object {
        fun fromArea(area: Area): AreaType = when (area.type) {
            1 -> ALWAYS_SHOW(LatLng(area.lat, area.lon), area.radius)
            2 -> SHOW_IN_RANGE(LatLng(area.lat, area.lon), area.radius)
            else -> DONT_SHOW
        }
    }
}
