/*
 * Describes how a map camera should frame what it shows: places, trip segments or both. Each
 * variant turns its points into a CameraPositionUpdate through the shared createFromPoints and can
 * be passed as a Parcelable. Each one writes its fields to the Parcel in the same order its
 * CREATOR reads them back.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

sealed class CumulativeMapAnimatePolicy : Parcelable {
    /**
     * zoom is used only when the camera targets a single place; a list of places is framed by
     * padding alone.
     */
    data class ToPlaces(val padding: Int, val zoom: Double, val animate: Boolean) : CumulativeMapAnimatePolicy() {
        fun createCameraUpdate(pois: List<LatLngAlt>): CameraPositionUpdate {
            return createFromPoints(pois, padding, animate)
        }

        fun createCameraUpdate(poi: LatLngAlt): CameraPositionUpdate {
            return CameraPositionUpdate.ToPointZoom(poi, zoom, animate)
        }

        override fun describeContents() = 0
        /**
         * The field order here must match createFromParcel exactly, because a Parcel is read in
         * sequence. The Boolean is stored as an Int, 1 or 0, and any nonzero value reads back as
         * true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeInt(padding)
            writeDouble(zoom)
            writeInt(if (animate) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ToPlaces> {
            override fun createFromParcel(parcel: Parcel): ToPlaces = parcel.run {
                ToPlaces(
                    padding = readInt(),
                    zoom = readDouble(),
                    animate = readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ToPlaces?> = arrayOfNulls(size)
        }
    }

    data class ToTrips(val padding: Int, val animate: Boolean) : CumulativeMapAnimatePolicy() {
        /**
         * Every segment's points are flattened into one list, so the camera frames all trips
         * together.
         */
        fun createCameraUpdate(segments: List<MapSegment>) = createFromPoints(
            segments.flatMap { it.points },
            padding,
            animate
        )

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeInt(padding)
            writeInt(if (animate) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ToTrips> {
            override fun createFromParcel(parcel: Parcel): ToTrips = parcel.run {
                ToTrips(
                    padding = readInt(),
                    animate = readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ToTrips?> = arrayOfNulls(size)
        }
    }

    data class ToTripsAndPlaces(val padding: Int, val animate: Boolean) : CumulativeMapAnimatePolicy() {
        /**
         * Segment points come first and places are appended after them, and all of them are framed
         * by a single camera update.
         */
        fun createCameraUpdate(segments: List<MapSegment>, pois: List<LatLngAlt>) = createFromPoints(
            segments.flatMap { it.points } + pois,
            padding,
            animate
        )

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeInt(padding)
            writeInt(if (animate) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ToTripsAndPlaces> {
            override fun createFromParcel(parcel: Parcel): ToTripsAndPlaces = parcel.run {
                ToTripsAndPlaces(
                    padding = readInt(),
                    animate = readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ToTripsAndPlaces?> = arrayOfNulls(size)
        }
    }

    /**
     * Builds a camera update that fits every given point inside the view, using the same padding
     * and animate values for all three variants.
     */
    protected fun createFromPoints(points: List<LatLngAlt>, padding: Int, animate: Boolean): CameraPositionUpdate = CameraPositionUpdate.ToPointList(
        points = points,
        padding = padding,
        animate = animate
    )
}
