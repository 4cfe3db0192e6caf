/*
 * Writes a position as three doubles, latitude, longitude and altitude, and reads them back in the
 * same order.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcel
import kotlinx.parcelize.Parceler
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * Parcels a position as its latitude, longitude and altitude.
 */
object LatLngAltParceler : Parceler<LatLngAlt> {
    /**
     * Kotlin evaluates the arguments from left to right, so the three reads match the order of the
     * writes.
     */
    override fun create(parcel: Parcel): LatLngAlt = LatLngAlt.create(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

    override fun LatLngAlt.write(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
    }
}
