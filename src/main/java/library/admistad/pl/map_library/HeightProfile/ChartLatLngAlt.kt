/*
 * An immutable coordinate triple for height-profile points, made Parcelable by hand so lists of it
 * fit into a Bundle.
 */
package library.admistad.pl.map_library.HeightProfile

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * Altitude is 0.0 when it is omitted.
 */
data class ChartLatLngAlt(

    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = 0.0

) : LatLngAlt, Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads in this same order: latitude, longitude, altitude. Changing one order
     * without the other swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<ChartLatLngAlt> {
        override fun createFromParcel(parcel: Parcel): ChartLatLngAlt {
            return ChartLatLngAlt(
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                altitude = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ChartLatLngAlt?> {
            return arrayOfNulls(size)
        }
    }

}
