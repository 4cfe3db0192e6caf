package pl.norririo.treespot.commonMap.googleMapEngine

import android.content.Context

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap

import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonMap.googleMapEngine.extensions.toGoogleUpdate

/**
 * Mirrors the map's padding in four properties. Every setter pushes all four values to the map
 * through setPadding, so setting them one by one applies intermediate combinations.
 */
class GoogleMapCameraUpdater(
    val googleMap: GoogleMap,
    val context: Context
) {
    var leftPadding: Int = 0
        set(value) {
            field = value
            updatePaddings()
        }
    var rightPadding: Int = 0
        set(value) {
            field = value
            updatePaddings()
        }
    var topPadding: Int = 0
        set(value) {
            field = value
            updatePaddings()
        }
    var bottomPadding: Int = 0
        set(value) {
            field = value
            updatePaddings()
        }

    private fun updatePaddings() {
        googleMap.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }

    /**
     * onFinished runs after an animation completes, or straight away for an instant move. It is
     * not called when the animation is cancelled.
     */
    fun update(cameraUpdate: CameraPositionUpdate, onFinished: (() -> Unit)?) {
        val finishedCallback = createCallback(onFinished)
        withPaddingsFrom(cameraUpdate)
        { update, animate ->
            if (animate) {
                googleMap.animateCamera(update, finishedCallback)
            } else {
                googleMap.moveCamera(update)
                // moveCamera applies synchronously, so there is no callback to wait for.
                onFinished?.invoke()
            }
        }
    }

    private fun withPaddingsFrom(
        cameraUpdate: CameraPositionUpdate,
        updateFunction: (CameraUpdate, Boolean) -> (Unit)
    ) {
        val cameraPosition = googleMap.cameraPosition
        // Converts relative to the current camera position. The result pairs the Google update
        // with whether to animate it.
        val googleUpdate = cameraUpdate.toGoogleUpdate(cameraPosition)
        // For this update type, the update's own paddings plus fixed margins replace the current
        // ones: 50dp left and right, 150dp bottom, none on top. For example, paddingLeft 20 on a
        // 2x screen gives 20 + 100 = 120px.
        if (cameraUpdate is CameraPositionUpdate.ToPointListCustomPadding) {
            val tempLeftPadding = leftPadding
            leftPadding = cameraUpdate.paddingLeft + context.dip(50)
            val tempTopPadding = topPadding
            topPadding = cameraUpdate.paddingTop
            val tempRightPadding = rightPadding
            rightPadding = cameraUpdate.paddingRight + context.dip(50)
            val tempBottomPadding = bottomPadding
            bottomPadding = cameraUpdate.paddingBottom + context.dip(150)
            updateFunction(googleUpdate.first, googleUpdate.second)
            // Restores the previous paddings as soon as updateFunction returns. An animation has
            // only been started by then.
            leftPadding = tempLeftPadding
            topPadding = tempTopPadding
            rightPadding = tempRightPadding
            bottomPadding = tempBottomPadding
        } else {
            updateFunction(googleUpdate.first, googleUpdate.second)
        }
    }

    private fun createCallback(onFinished: (() -> Unit)?): GoogleMap.CancelableCallback {
        return object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                onFinished?.invoke()
            }

            /**
             * A cancelled animation deliberately reports nothing to the caller.
             */
            override fun onCancel() {
            }

        }
    }
}
