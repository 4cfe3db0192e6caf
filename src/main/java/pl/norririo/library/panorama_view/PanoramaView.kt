/*
 * Hosts a panorama inside a FrameLayout: it loads an image from a Photo or a preset drawable, then
 * stacks a PanoramaGLSurfaceView with a transparent marker layer above it. The setImage and
 * setObjectResource methods both go through startRender, which clears child views and markers and
 * rebuilds the progress and error views. A coroutine on the main dispatcher produces the drawable,
 * and onDrawableLoaded builds the GL view or shows the error text. The renderer's position
 * callbacks then move each marker's cloud view over the panorama, and a handler loop polls the
 * cloud creator while the view stays attached.
 */
package pl.norririo.library.panorama_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pl.norririo.library.panorama_view.model.Marker
import pl.norririo.library.panorama_view.model.raw.BaseRawMarker
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.util.RecalculatePointPosition
import pl.norririo.library.panorama_view.viewer.GameRenderer
import pl.norririo.library.panorama_view.viewer.PanoramaGLSurfaceView
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator
import pl.norririo.library.panorama_view.viewer.cloudCreator.CloudCreator
import pl.norririo.library.photo_utils_library.Photo

class PanoramaView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    internal var runnableRunning = false
    internal val INTERVAL = 400

    internal val downloadHandler = Handler()

    internal var mMarkerLayout: FrameLayout? = null

    private var photo: Photo? = null
    internal var mPanoramaGLSurfaceView: PanoramaGLSurfaceView? = null
    private var progress : ProgressBar? = null
    private var errorText : TextView? = null
    /**
     * Assigning a new job, or null, cancels the previous one, so a restart never lets a stale
     * download finish and overwrite the drawable.
     */
    private var downloadJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }
    private var northRotation = 0
    private var rawMarkers: MutableList<RawMarker> = ArrayList()
    private var markers: List<Marker> = ArrayList()

    private var photoLoaded = false
        private set

    var onCloudClick: ((RawMarker) -> Unit)? = null
    var drawable: Drawable? = null

    private var objectResource: Int = R.raw.sphere

    var cloudCreator: CloudCreator = BaseCloudCreator(context)

    // Periodically lets the cloud creator check its clouds while rendering.
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            cloudCreator.checkIfContains()
            downloadHandler.postDelayed(this, INTERVAL.toLong())
        }
    }

    private var statusListener : StatusListener? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PanoramaView)
        // -1 means the attribute is absent, so photo stays null and nothing renders until setImage
        // supplies one.
        val imageResource = ta.getResourceId(R.styleable.PanoramaView_image_resource, -1)
        objectResource = ta.getResourceId(R.styleable.PanoramaView_object_resource, R.raw.sphere)
        if (imageResource != -1) {
            photo = Photo.Resource(imageResource)
        }
    }

    /**
     * The order matters: markers are cleared before initGLSurfaceView, so the new drawable's
     * markers are appended to an empty list.
     */
    private fun startRender(cloudCreator: CloudCreator) {
        this.cloudCreator = cloudCreator
        mMarkerLayout?.removeAllViews()
        removeAllViews()
        rawMarkers.clear()
        this.progress = ProgressBar(context)
        this.errorText = TextView(context)
        // -2 is WRAP_CONTENT, and Gravity.CENTER centres both the spinner and the error text in
        // the frame.
        val layoutParams = LayoutParams(-2, -2, Gravity.CENTER)
        progress?.layoutParams= layoutParams
        errorText?.layoutParams= layoutParams
        errorText?.setText(R.string.downloading_error_occurred)
        errorText?.textSize = 15f
        errorText?.visibility = View.GONE
        addView(progress)
        addView(errorText)
        if ((drawable != null || photo != null) && objectResource != -1) {
            initGLSurfaceView()
        } else {
            if (objectResource == -1) {
                Log.e("", "Object resource is NOT implemented!")
            }
        }
    }

    private fun initGLSurfaceView() {
        progress?.visibility = View.VISIBLE
        if (drawable == null) {
            // If a drawable is already present it is reused with no download; otherwise it is
            // stored here, so later setMarkers and setObjectResource calls can rebuild without
            // fetching again.
            downloadJob = GlobalScope.launch(Dispatchers.Main) {
                drawable = downloadPhoto()
                onDrawableLoaded(drawable)
            }
        } else {
            onDrawableLoaded(drawable)
        }
    }

    internal suspend fun downloadPhoto(): Drawable? {
        // While this is false, setRawMarkers with no drawable only stores the list and does not
        // pass it to the GL view.
        photoLoaded = false
        var drawable: BitmapDrawable? = null

        photo?.get(context)?.let {
            drawable = BitmapDrawable(resources, it)
        }
        photoLoaded = true
        drawable?.let {
            statusListener?.onSuccess(it)
        } ?: run {
            statusListener?.onError()
        }
        return drawable
    }

    /**
     * This stops both the download and the cloud polling loop and resets the flag, so a reattach
     * can post the loop again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        downloadJob?.cancel()
        downloadHandler.removeCallbacks(runnable)
        runnableRunning = false
    }

    private fun onDrawableLoaded(drawable: Drawable?) {
        if (drawable != null) {
            initPanoramaView(drawable)
        } else {
            errorText?.visibility = View.VISIBLE
        }
        progress?.visibility = View.GONE
    }

    private fun initPanoramaView(drawable : Drawable) {
        mPanoramaGLSurfaceView = PanoramaGLSurfaceView(context, objectResource, drawable , northRotation)
        this.drawable = drawable
        // Passing false appends converted markers to rawMarkers, which startRender has already
        // emptied.
        setMarkers(drawable, false)
        startRendering()
    }

    private fun startRendering() {

        // FrameLayout draws later children on top, so the marker layer is added after the GL view
        // to stay above the panorama.
        addView(mPanoramaGLSurfaceView)
        mMarkerLayout = FrameLayout(context)
        val layoutParams = LayoutParams(-1, -1)
        mMarkerLayout?.layoutParams = layoutParams
        addView(mMarkerLayout)
        mMarkerLayout?.setBackgroundColor(Color.TRANSPARENT)
        mPanoramaGLSurfaceView?.setRawMarkers(rawMarkers)
        mPanoramaGLSurfaceView?.setViews(cloudCreator.viewHashMap)
        mPanoramaGLSurfaceView?.markerLayout = mMarkerLayout
        mPanoramaGLSurfaceView?.setUpdatePosListener(object : GameRenderer.OnUpdatePosListener {

            override fun updatePos(pos: FloatArray, rawMarker: RawMarker, scale: Float) {
                cloudCreator.scale = scale
                // A renderer scale of 1 gives views at half size, and a scale of 2 gives a
                // quarter.
                val scaleW = .5f / scale
                val view = arrayOfNulls<View>(1)

                if (cloudCreator.viewHashMap.containsKey(rawMarker.id)) {
                    view[0] = cloudCreator.viewHashMap[rawMarker.id]

                    // A height of 0 means the view has not been laid out yet, so it is not
                    // positioned on this pass.
                    if (view[0] != null && view[0]?.height != 0) {
                        view[0]?.let {
                            val width = mPanoramaGLSurfaceView?.width ?: 0
                            val height = mPanoramaGLSurfaceView?.height ?: 0
                            // pos is mapped from the -1..1 range to pixels, so with width 1000 a
                            // pos[0] of 0 gives x = 500.
                            val x = (width * (pos[0] + 1.0f) / 2.0f).toInt()
                            val y = (height * (pos[1] + 1.0f) / 2.0f).toInt()
                            val centerX = -it.width / 2
                            // The view scales about its centre and shrinks by (1-scaleW)*h/2 at
                            // each edge, so this offset puts its bottom edge on the point, centred
                            // horizontally.
                            val centerY = -it.height + ((1 - scaleW) * it.height / 2).toInt()
                            view[0]?.translationX = (x + centerX).toFloat()
                            // Y is flipped because pos[1] grows upward, so with height 800 a
                            // pos[1] of 0.5 gives y = 600 and a base of 200.
                            view[0]?.translationY = (height - y + centerY).toFloat()
                            view[0]?.scaleX = scaleW
                            view[0]?.scaleY = scaleW
                        }
                        if (!runnableRunning) {
                            downloadHandler.postDelayed(runnable, INTERVAL.toLong())
                            runnableRunning = true
                        }
                    }
                } else {
                    // For an id not yet in viewHashMap, a new cloud is created and added to the
                    // marker layer, with clicks forwarded to onCloudClick.
                    view[0] = cloudCreator.createCloud(rawMarker).apply {
                        setOnClickListener {
                            onCloudClick?.invoke(rawMarker)
                        }
                    }
                    mMarkerLayout?.addView(view[0])
                }
            }

            override fun execute(runnables: List<Runnable>) {
                (context as Activity).runOnUiThread {
                    runnables.forEach { it.run() }
                }
            }
        })
    }

    private fun setMarkers(drawable: Drawable, clear: Boolean) {
        if (clear) {
            rawMarkers.clear()
        }
        val recalculatePointPosition = RecalculatePointPosition(context, drawable, objectResource)
        for (marker in markers) {
            // Each marker's x and reversedY are converted through RecalculatePointPosition, built
            // from the current drawable and object resource.
            val pos = recalculatePointPosition.calculateByScale(marker.x, marker.reversedY)
            rawMarkers.add(marker.run {
                BaseRawMarker(name, pos, itemId = itemId)
            })
        }
        mPanoramaGLSurfaceView?.setRawMarkers(rawMarkers)
        mPanoramaGLSurfaceView?.setNorthRotation(northRotation)
    }

    fun setMarkers(northOffset: Float, markers: List<Marker>) {
        this.markers = markers
        // An offset of 0.25 gives 270 and an offset of 0 gives 360; with no drawable yet, the
        // markers are only stored and get converted when initPanoramaView runs.
        this.northRotation = (360 * (1 - northOffset)).toInt()
        drawable?.let {
            setMarkers(it, clear = true)
        }
    }

    fun setRawMarkers(rawMarkers: List<BaseRawMarker>) {
        // This list is replaced by a copy, and a later startRender clears it again.
        this.rawMarkers = rawMarkers.toMutableList<RawMarker>()
        drawable?.let {
            mPanoramaGLSurfaceView?.setRawMarkers(this.rawMarkers)
        } ?: run {
            if (photoLoaded) {
                mPanoramaGLSurfaceView?.setRawMarkers(this.rawMarkers)
            }
        }
    }

    fun setImage(photo: Photo, cloudCreator: CloudCreator, statusListener: StatusListener? = null) {
        this.photo = photo
        this.statusListener = statusListener
        // Cancelling the job and clearing the drawable forces the new photo to be downloaded
        // instead of reusing the old image.
        downloadJob = null
        drawable = null
        startRender(cloudCreator)
    }

    fun setObjectResource(objectResource: Int) {
        this.objectResource = objectResource
        // The current drawable is kept, so only the GL view and markers are rebuilt, with no new
        // download.
        startRender(cloudCreator)
    }
}
