/*
 * Builds camera updates that frame map content: every segment point or item position is added to a
 * LatLngBounds builder, which is handed with the margin to the creator's getCameraUpdate.
 */
package pl.norririo.framework.guide.extensions

import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/**
 * Frames every point of the segments; with no points there is no update.
 */
fun CameraUpdateCreator.getCameraUpdateFromSegments(margin: Int, segments: List<MapSegment>): SafeCameraUpdate {
    val bounds = LatLngBounds.Builder()
    // Each point is copied into a new LatLng, so every point of every segment widens the bounds.
    segments.forEach { segment -> segment.points.forEach { bounds.include(LatLng(it.latitude, it.longitude)) } }
    return getCameraUpdate(margin, bounds)
}

fun CameraUpdateCreator.getCameraUpdateFromItems(margin: Int, items: List<AbstractSimpleItem>): SafeCameraUpdate {
    val bounds = LatLngBounds.Builder()
    items.forEach { bounds.include(it.position) }
    return getCameraUpdate(margin, bounds)
}
