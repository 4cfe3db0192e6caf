package pl.norririo.library.panorama_view.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.util.Mesh
import pl.norririo.library.panorama_view.util.verticalCoverage

/**
 * Draws the photo on the inside of the mesh, seen from its centre in the direction the device
 * faces, and after every frame tells where each marker is on the screen.
 */
class GameRenderer(
    private val context: Context,
    private val objectResource: Int,
    private val drawable: Drawable,
    @Volatile var northRotation: Int
) : GLSurfaceView.Renderer {

    interface OnUpdatePosListener {
        /**
         * [pos] holds the marker's x and y in normalized device coordinates (-1..1 across the
         * view, y up); [scale] is the zoom.
         */
        fun updatePos(pos: FloatArray, rawMarker: RawMarker, scale: Float)

        /**
         * Runs one frame's view updates on the main thread.
         */
        fun execute(runnables: List<Runnable>)
    }

    @Volatile var rawMarkers: List<RawMarker> = emptyList()

    /**
     * The clouds by raw marker id; only read on the main thread.
     */
    @Volatile var views: Map<String, View> = emptyMap()

    @Volatile var updatePosListener: OnUpdatePosListener? = null

    /**
     * Zoom: the field of view is [FIELD_OF_VIEW] / scale.
     */
    @Volatile var scale = 1f

    /**
     * The device's rotation matrix as SensorManager gives it (row-major, device to east-north-up).
     * Until a sensor reports, the device is held upright facing north.
     */
    private val deviceRotation = floatArrayOf(1f, 0f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f)

    private var aspect = 1f
    private var program = 0
    private var cornerCount = 0
    private lateinit var positions: FloatBuffer
    private lateinit var textureCoordinates: FloatBuffer

    fun setDeviceRotation(rotationMatrix: FloatArray) = synchronized(deviceRotation) {
        rotationMatrix.copyInto(deviceRotation)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val mesh = Mesh.read(context, objectResource)
        cornerCount = mesh.cornerCount
        positions = mesh.positions.asBuffer()
        // Bitmap rows go in top first, so the mesh's bottom-up v is turned over.
        textureCoordinates = FloatArray(mesh.textureCoordinates.size) {
            if (it % 2 == 0) mesh.textureCoordinates[it] else 1f - mesh.textureCoordinates[it]
        }.asBuffer()
        program = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
            GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
            GLES20.glLinkProgram(it)
        }
        loadTexture()
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        aspect = width.toFloat() / height.coerceAtLeast(1)
    }

    override fun onDrawFrame(gl: GL10?) {
        val mvp = modelViewProjection()
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uCoverage"), drawable.verticalCoverage())
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        attribute("aPosition", 3, positions)
        attribute("aTexture", 2, textureCoordinates)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, cornerCount)
        updateMarkers(mvp)
    }

    /**
     * Projection × view (from the device rotation) × model (the mesh turned by [northRotation]
     * degrees, so the photo's north lies north).
     */
    internal fun modelViewProjection(): FloatArray {
        val projection = FloatArray(16)
        Matrix.perspectiveM(projection, 0, FIELD_OF_VIEW / scale, aspect, 0.1f, 10f)
        // A row-major matrix read column-major is its transpose: world to device, i.e. to the eye.
        val worldToEye = FloatArray(16)
        synchronized(deviceRotation) { Matrix.multiplyMM(worldToEye, 0, deviceRotation, 0, GL_TO_WORLD, 0) }
        val model = FloatArray(16)
        Matrix.setRotateM(model, 0, -northRotation.toFloat(), 0f, 1f, 0f)
        val viewModel = FloatArray(16)
        Matrix.multiplyMM(viewModel, 0, worldToEye, 0, model, 0)
        return FloatArray(16).also { Matrix.multiplyMM(it, 0, projection, 0, viewModel, 0) }
    }

    /**
     * Markers behind the viewer hide their clouds; the others show them and are reported where
     * they are, even when that is off the screen.
     */
    internal fun updateMarkers(mvp: FloatArray) {
        val listener = updatePosListener ?: return
        val scale = scale
        val runnables = rawMarkers.map { marker ->
            val clip = FloatArray(4)
            marker.position.let { Matrix.multiplyMV(clip, 0, mvp, 0, floatArrayOf(it.x, it.y, it.z, 1f), 0) }
            if (clip[3] <= 0f) {
                Runnable { views[marker.id]?.visibility = View.INVISIBLE }
            } else {
                val pos = floatArrayOf(clip[0] / clip[3], clip[1] / clip[3])
                Runnable {
                    views[marker.id]?.visibility = View.VISIBLE
                    listener.updatePos(pos, marker, scale)
                }
            }
        }
        if (runnables.isNotEmpty()) listener.execute(runnables)
    }

    private fun loadTexture() {
        val maxSize = IntArray(1).also { GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, it, 0) }[0]
        var bitmap = drawable.toBitmap()
        // Large photos are scaled down to what the GPU takes.
        if (maxSize > 0 && (bitmap.width > maxSize || bitmap.height > maxSize)) {
            val factor = maxSize.toFloat() / maxOf(bitmap.width, bitmap.height)
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * factor).toInt(), (bitmap.height * factor).toInt(), true)
        }
        val texture = IntArray(1).also { GLES20.glGenTextures(1, it, 0) }[0]
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
    }

    private fun attribute(name: String, size: Int, buffer: FloatBuffer) {
        val location = GLES20.glGetAttribLocation(program, name)
        GLES20.glEnableVertexAttribArray(location)
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer)
    }

    private fun shader(type: Int, source: String) = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    private fun FloatArray.asBuffer(): FloatBuffer =
        ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this).apply { position(0) }

    companion object {
        const val FIELD_OF_VIEW = 70f

        /**
         * Mesh space (y up, -z ahead at no rotation) to east-north-up, column-major.
         */
        private val GL_TO_WORLD = floatArrayOf(1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 0f, 1f)

        private const val VERTEX_SHADER = """
            uniform mat4 uMvp;
            attribute vec4 aPosition;
            attribute vec2 aTexture;
            varying vec2 vTexture;
            void main() {
                gl_Position = uMvp * aPosition;
                vTexture = aTexture;
            }
        """

        // Above and below the part a wide image covers the sphere stays black.
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D uTexture;
            uniform float uCoverage;
            varying vec2 vTexture;
            void main() {
                float t = (vTexture.y - 0.5) / uCoverage + 0.5;
                if (t < 0.0 || t > 1.0) {
                    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
                } else {
                    gl_FragColor = texture2D(uTexture, vec2(vTexture.x, t));
                }
            }
        """
    }
}
