/*
 * Wraps a GameRenderer in a GL surface and feeds it input. Touch events go to a pinch detector
 * that changes the renderer's zoom, and rotation vector readings become a rotation matrix that is
 * copied into the renderer. The sensor listener is registered while the view is attached to a
 * window and removed on detach. The marker, view, listener and north setters only hand their
 * values to the renderer's volatile fields, which the GL thread reads on each frame.
 */
package pl.norririo.library.panorama_view.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import pl.norririo.library.panorama_view.model.raw.RawMarker

/**
 * Shows the panorama [drawable] on the [objectResource] mesh. The view turns with the device
 * (rotation vector sensor) and zooms with two fingers; [northRotation] is in degrees.
 */
@SuppressLint("ViewConstructor")
class PanoramaGLSurfaceView(
    context: Context,
    objectResource: Int,
    drawable: Drawable,
    northRotation: Int
) : GLSurfaceView(context), SensorEventListener {

    private val renderer = GameRenderer(context, objectResource, drawable, northRotation)
    /**
     * Null when the service is missing, and then no sensor is registered, so the renderer keeps
     * its default of the device held upright facing north.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    /**
     * Reused for every sensor event; setDeviceRotation copies it under a lock, so the GL thread
     * never reads a half-written matrix.
     */
    private val rotationMatrix = FloatArray(16)

    /**
     * The layout holding the clouds over this view.
     */
    var markerLayout: FrameLayout? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The zoom is multiplied by the pinch factor and clamped to 1..3. For example, 2.5 ×
            // 1.6 = 4 becomes 3, and at scale 3 the field of view is 70 / 3 ≈ 23 degrees.
            renderer.scale = (renderer.scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            return true
        }
    })

    init {
        // This must come before setRenderer, which starts the GL thread; the renderer's GLES20
        // calls need the OpenGL ES 2 context this asks for.
        setEGLContextClientVersion(2)
        setRenderer(renderer)
    }

    fun setRawMarkers(rawMarkers: List<RawMarker>) {
        // The list is copied, so later changes to the caller's list cannot reach the GL thread
        // while it iterates.
        renderer.rawMarkers = rawMarkers.toList()
    }

    fun setViews(views: Map<String, View>) {
        renderer.views = views
    }

    fun setUpdatePosListener(listener: GameRenderer.OnUpdatePosListener) {
        renderer.updatePosListener = listener
    }

    fun setNorthRotation(northRotation: Int) {
        renderer.northRotation = northRotation
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Every touch is consumed, so taps do not pass on to the views behind this one.
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering first stops rotation updates for a view that is leaving the window.
        sensorManager?.unregisterListener(this)
        super.onDetachedFromWindow()
    }

    override fun onSensorChanged(event: SensorEvent) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        renderer.setDeviceRotation(rotationMatrix)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 3f
    }
}
