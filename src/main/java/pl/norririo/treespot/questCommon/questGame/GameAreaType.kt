/*
 * Parcelable choice of how a game area is handled: two variants carry a centre position and
 * integer radius, and the third carries nothing.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.TypeParceler

import pl.norririo.library.latLngAlt.LatLngAlt

sealed class GameAreaType: Parcelable{
    @Parcelize
    @TypeParceler<LatLngAlt, LatLngAltParceler>
    /**
     * LatLngAlt has no default parcelling here, so LatLngAltParceler handles it.
     */
    data class ShowInRange(val position: LatLngAlt, val radius: Int): GameAreaType()
    @Parcelize
    @TypeParceler<LatLngAlt, LatLngAltParceler>
    data class AlwaysShow(val position: LatLngAlt, val radius: Int): GameAreaType()

    @Parcelize
    object DontShow: GameAreaType()
}
