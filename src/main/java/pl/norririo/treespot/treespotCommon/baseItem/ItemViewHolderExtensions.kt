/*
 * Binds common item fields into list views: the photo, the trimmed name, distance and duration
 * text, and the distance from the device's last cached location with an optional direction arrow.
 * The two loadLocation variants share the same show and hide logic. They differ only in where the
 * target position comes from and how it is judged present. Both report whether a cached location
 * fix existed, whether or not the distance was shown.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.ImageView
import android.widget.TextView
import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

fun <T : Photographed> BaseViewHolder<T>.loadItemImage(
    entity: T,
    photoView: ImageView?,
    noPhoto: Photo.Resource,
    size: ImageSize,
) {
    // A missing photo view makes this a no-op; noPhoto serves as both the error image and the
    // placeholder.
    if (photoView == null) return
    entity.getPhoto(size, noPhoto)
        .load(photoView)
        .errorRes(noPhoto.resource)
        .addPlaceholder(noPhoto.resource)
        .loadInto(photoView)
}

fun <T : Named> BaseViewHolder<T>.loadItemName(
    entity: T,
    nameView: TextView,
) {
    nameView.text = entity.name.trim()
}

fun <T : Positionable> loadLocation(
    entity: T,
    distanceText: TextView?,
    distanceArrow: ImageView? = null,
    rotateArrow: Boolean = false
): Boolean {
    if (distanceText == null) return false
    val lastCachedLocation = getLastCachedLocation()
    val currentPosition =
        (lastCachedLocation as? LocationState.Success)?.location?.toLatLngAlt()
    if (currentPosition != null && entity.hasPosition) {
        distanceText.showView()
        distanceArrow?.showView()
        distanceText.text = currentPosition.distanceToPoint(entity.position).toStringKmMetres()
        if (rotateArrow) {
            // The rotation is only set when rotateArrow is true; otherwise the arrow keeps its
            // previous angle.
            distanceArrow?.rotation = currentPosition.angleToCoordinate(entity.position).toFloat()
        }
    } else {
        distanceText.hideView()
        distanceArrow?.hideView()
    }
    // Returns true for a Success state even when the entity has no position and the views were
    // hidden.
    return lastCachedLocation is LocationState.Success
}

fun loadLocation(
    position: LatLngAlt?,
    distanceText: TextView?,
    distanceArrow: ImageView? = null,
    rotateArrow: Boolean = false
): Boolean {
    if (distanceText == null) return false
    val lastCachedLocation = getLastCachedLocation()
    val currentPosition = lastCachedLocation.toLatLngAlt()
    // A position with a latitude or longitude of exactly 0.0 counts as absent and hides the views.
    if (currentPosition != null && position != null && position.latitude != 0.0 && position.longitude != 0.0) {
        distanceText.showView()
        distanceArrow?.showView()
        distanceText.text = currentPosition.distanceToPoint(position).toStringKmMetres()
        if (rotateArrow) {
            distanceArrow?.rotation = currentPosition.angleToCoordinate(position).toFloat()
        }
    } else {
        distanceText.hideView()
        distanceArrow?.hideView()
    }
    return lastCachedLocation is LocationState.Success
}

fun <T : Distancable> BaseViewHolder<T>.loadItemDistance(
    entity: T,
    nameView: TextView,
) {
    nameView.text = entity.distance.toStringKmMetres()
}

fun <T : Durationable> BaseViewHolder<T>.loadItemDuration(
    entity: T,
    nameView: TextView,
) {
    nameView.text = entity.duration.toStringMinute()
}
