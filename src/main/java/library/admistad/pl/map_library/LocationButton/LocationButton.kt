/*
 * An Android image button that drives a Google map camera from a location stream and a compass,
 * stepping through the states of stateSequence on each click. Before a location is known, a click
 * subscribes to the stream passed to initialize. The first Success turns on state changes,
 * advances to the next enabled state and swaps the click listener to plain state cycling. Each
 * state handler restyles the button and starts or stops work: following moves the camera to each
 * fix, compass mode also turns the camera bearing and the button from a coroutine, and idle stops
 * both and restores the subscribing click listener. A user's map gesture or a failed location
 * state returns the button to idle, and detaching from the window tears everything down.
 */
package library.admistad.pl.map_library.LocationButton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.library.view_utils_library.toast

/**
 * Open so subclasses can override stateSequence and the on-state hooks; the JvmOverloads
 * constructor allows inflation from XML, whose styleable attributes are read in init.
 */
open class LocationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageButton(context, attrs, defStyleAttr) {
        
    /**
     * Null until initialize; every map call goes through mapView?.runOnMap, so before initialize
     * those calls do nothing.
     */
    private var mapView: ControlledMapView? = null
    /**
     * Replaced on each subscribing click and disposed on idle and on detach, so at most one
     * location subscription is live.
     */
    private var locationDisposable: Disposable? = null
    private var compassDisposable: Disposable? = null
    /**
     * Cancelled before a new compass collector is launched and whenever the compass is
     * unregistered.
     */
    private var compassJob: Job? = null
    /**
     * Kept so disableStateChanges can restore the subscribing click listener.
     */
    private var locationStreamProvider: (() -> Observable<LocationState>)? = null
    /**
     * True from the first Success until the next idle; it guards enableStateChanges and
     * disableStateChanges so each runs once per cycle.
     */
    private var stateChangesEnabled = false
    
    /**
     * Animation length in milliseconds passed to animateCamera.
     */
    private val cameraAnimationTime = 700
    /**
     * Main dispatcher because the collector touches view rotation and the map; the Job is
     * cancelled on detach, and a coroutine launched in a cancelled scope is cancelled at once.
     */
    private val scope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main
    }
    /**
     * Built on first access, which may be the unregister call from onIdle; location updates are
     * requested every 3000 ms, at most every 1000 ms.
     */
    private val compassManager: CompassManager by lazy {
        val locationRequest = LocationRequest.create().setFastestInterval(1000).setInterval(3000)
        CompassManager(context, scope, locationRequest, null)
    }
    
    /**
     * Used only for the first fix after a reset to idle; later fixes keep the current zoom.
     */
    var zoomForFirstSuccessfulLocation: Float = 15f
    
    /**
     * mutableSetOf keeps insertion order, so first() below yields IDLE; removing entries changes
     * which states getNextState can land on.
     */
    private var enabledStates = mutableSetOf(
            LocationButtonState.IDLE,
            LocationButtonState.FOLLOW_LOCATION,
            LocationButtonState.COMPASS
    )
    
    /**
     * Read once at construction, so later enableState or disableState calls do not change the
     * starting state.
     */
    var currentState: LocationButtonState = enabledStates.first() // first for keeping ordering
    
    /**
     * Maps each state to its successor; getNextState needs an entry for every state it reaches.
     */
    open val stateSequence: List<LocationButtonSequence> = listOf(
            LocationButtonSequence(LocationButtonState.IDLE to LocationButtonState.FOLLOW_LOCATION),
            LocationButtonSequence(LocationButtonState.FOLLOW_LOCATION to LocationButtonState.COMPASS),
            LocationButtonSequence(LocationButtonState.COMPASS to LocationButtonState.IDLE)
    )
    
    /**
     * Reset to true on idle and cleared by the first fix handled in follow mode.
     */
    private var firstSuccessLocationSinceButtonClicked = true
    
    private val normalBackgroundColor: Int
    private val normalTintColor: Int
    private val locationBackgroundColor: Int
    private val locationTintColor: Int
    private val compassBackgroundColor: Int
    private val compassTintColor: Int
    private val autoEnableMyLocation: Boolean
    
    private val idleDrawable: Drawable
    private val compassDrawable: Drawable
    private val followLocationDrawable: Drawable
    
    init {
        // The typed array is recycled in finally even if reading an attribute throws.
        val typedArray = getContext().obtainStyledAttributes(attrs, library.admistad.pl.map_library.R.styleable.LocationButton)
        try {
            normalBackgroundColor =
                    typedArray.getColor(library.admistad.pl.map_library.R.styleable.LocationButton_buttonNormalBackground, Color.WHITE)
            normalTintColor =
                    typedArray.getColor(library.admistad.pl.map_library.R.styleable.LocationButton_buttonNormalTint, Color.WHITE)
            
            locationBackgroundColor =
                    typedArray.getColor(library.admistad.pl.map_library.R.styleable.LocationButton_buttonLocationBackground, Color.GREEN)
            locationTintColor =
                    typedArray.getColor(library.admistad.pl.map_library.R.styleable.LocationButton_buttonLocationTint, Color.GREEN)
            
            compassBackgroundColor =
                    typedArray.getColor(library.admistad.pl.map_library.R.styleable.LocationButton_buttonCompassBackground, Color.YELLOW)
            // A default of 0 means onCompass clears the image tint instead of applying one.
            compassTintColor =
                    typedArray.getColor(library.admistad.pl.map_library.R.styleable.LocationButton_buttonCompassTint, 0)
            // When true, each Success switches on the map's my-location layer.
            autoEnableMyLocation = typedArray.getBoolean(library.admistad.pl.map_library.R.styleable.LocationButton_autoEnableGoogleMyLocation, true)
            
            idleDrawable =
                    typedArray.getDrawable(library.admistad.pl.map_library.R.styleable.LocationButton_buttonImageSource)
                    ?: ContextCompat.getDrawable(context, library.admistad.pl.map_library.R.drawable.ic_my_location)!!
            compassDrawable =
                    typedArray.getDrawable(library.admistad.pl.map_library.R.styleable.LocationButton_compassImageSource)
                    ?: ContextCompat.getDrawable(context, library.admistad.pl.map_library.R.drawable.compass_arrow)!!
            // Falls back to the idle drawable, so follow mode then differs from idle only by
            // colors.
            followLocationDrawable =
                    typedArray.getDrawable(library.admistad.pl.map_library.R.styleable.LocationButton_followLocationImageSource)
                    ?: idleDrawable
            
            backgroundTintList = ColorStateList.valueOf(normalBackgroundColor)
            
            setImageDrawable(idleDrawable)
        } finally {
            typedArray.recycle()
        }
    }
    
    fun initialize(mapView: ControlledMapView, locationStreamProvider: () -> Observable<LocationState>) {
        this.mapView = mapView
        
        this.locationStreamProvider = locationStreamProvider
        
        // Until a location arrives, a click only subscribes; enableStateChanges later replaces
        // this listener.
        setOnClickListener { tryToPrepareButton(locationStreamProvider) }
        
        // Only gestures reset the button; camera moves made by this class report other reasons and
        // do not.
        mapView.addOnMapCameraMoveAction { googleMap ->
            googleMap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    setState(LocationButtonState.IDLE)
                }
            }
            return@addOnMapCameraMoveAction false
        }
    }
    
    private fun tryToPrepareButton(locationStreamProvider: (() -> Observable<LocationState>)?) {
        locationDisposable?.dispose()
        // The previous subscription is disposed first so repeated clicks never stack streams;
        // events are observed on the main thread because the handlers touch views and the map.
        locationDisposable = locationStreamProvider?.invoke()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { locationState ->
                    when (locationState) {
                        is LocationState.Success -> {
                            if (autoEnableMyLocation) {
                                mapView?.runOnMap { googleMap ->
                                    googleMap.isMyLocationEnabled = true
                                }
                            }
                            
                            // Must precede resolveSuccessLocation: on the first fix it moves IDLE
                            // to FOLLOW_LOCATION in the default sequence, so this same fix already
                            // centres the camera with zoom.
                            enableStateChanges()
                            
                            resolveSuccessLocation(locationState)
                        }
                        else -> {
                            reactOnNotSuccesLocationState(locationState)
                        }
                    }
                }
    }
    
    /**
     * Later successes return early here, so the state advances only once per cycle.
     */
    private fun enableStateChanges() {
        if (stateChangesEnabled) {
            return
        }
        
        stateChangesEnabled = true
        changeToNextState()
        
        setOnClickListener { v ->
            changeToNextState()
        }
    }
    
    /**
     * The flag is cleared before setState(IDLE) because onIdle calls back into this method; the
     * early return ends that loop, so onIdle runs twice when leaving an enabled state.
     */
    private fun disableStateChanges() {
        if (!stateChangesEnabled) {
            return
        }
        
        stateChangesEnabled = false
        setState(LocationButtonState.IDLE)
        
        setOnClickListener { tryToPrepareButton(locationStreamProvider) }
    }
    
    /**
     * IDLE and any other state ignore the fix.
     */
    private fun resolveSuccessLocation(state: LocationState.Success) {
        when (currentState) {
            LocationButtonState.FOLLOW_LOCATION -> {
                mapView?.runOnMap { googleMap ->
                    if (firstSuccessLocationSinceButtonClicked) {
                        firstSuccessLocationSinceButtonClicked = false
                        
                        googleMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                        LatLng(state.location.latitude, state.location.longitude),
                                        zoomForFirstSuccessfulLocation
                                )
                        )
                    } else {
                        googleMap.animateCamera(
                                CameraUpdateFactory.newLatLng(LatLng(state.location.latitude, state.location.longitude)),
                                cameraAnimationTime,
                                null
                        )
                    }
                }
            }
            LocationButtonState.COMPASS -> {
                // isAnimating stops the compass collector from calling moveCamera during the pan,
                // since a new camera move cancels a running animation; both callbacks clear it.
                mapView?.runOnMap { googleMap ->
                    isAnimating = true
                    googleMap.animateCamera(
                            CameraUpdateFactory.newLatLng(LatLng(state.location.latitude, state.location.longitude)),
                            cameraAnimationTime,
                            object : GoogleMap.CancelableCallback {
                                override fun onFinish() {
                                    isAnimating = false
                                }
                                
                                override fun onCancel() {
                                    isAnimating = false
                                }
                            }
                    )
                }
            }
            else -> {
            }
        }
    }
    
    /**
     * Affects only future getNextState results; the current state is left as it is.
     */
    fun disableState(state: LocationButtonState) {
        enabledStates.remove(state)
    }
    
    fun enableState(state: LocationButtonState) {
        enabledStates.add(state)
    }
    
    /**
     * Throws when getNextState returns null, which happens only once enabledStates is empty.
     */
    open fun changeToNextState() {
        setState(
                getNextState(currentState)
                ?: throw IllegalArgumentException("THERE WAS NO NEXT STATE TO CHANGE!")
        )
    }
    
    /**
     * Applies the state unconditionally, so setting the same or a disabled state reruns its
     * handler.
     */
    fun setState(state: LocationButtonState) {
        currentState = state
        when (currentState) {
            LocationButtonState.FOLLOW_LOCATION -> {
                onFollowLocation()
            }
            LocationButtonState.COMPASS -> {
                onCompass()
            }
            LocationButtonState.IDLE -> {
                onIdle()
            }
        }
    }
    
    protected open fun onIdle() {
        // Resets the bearing to north while keeping target, zoom and tilt.
        mapView?.runOnMap { googleMap ->
            googleMap.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                            CameraPosition.builder(googleMap.cameraPosition)
                                    .bearing(0f)
                                    .build()
                    )
            )
        }
        
        firstSuccessLocationSinceButtonClicked = true
        backgroundTintList = ColorStateList.valueOf(normalBackgroundColor)
        
        // Disposing the subscription stops following until the next subscribing click.
        locationDisposable?.dispose()
        unregisterCompass()
        setImageDrawable(idleDrawable)
        disableStateChanges()
        
        imageTintList = ColorStateList.valueOf(normalTintColor)
    }
    
    /**
     * Hides the map's own my-location button while following.
     */
    protected open fun onFollowLocation() {
        mapView?.runOnMap { googleMap ->
            googleMap.uiSettings.isMyLocationButtonEnabled = false
        }
        backgroundTintList = ColorStateList.valueOf(locationBackgroundColor)
        
        unregisterCompass()
        
        setImageDrawable(followLocationDrawable)
        
        imageTintList = ColorStateList.valueOf(locationTintColor)
    }
    
    protected open fun onCompass() {
        backgroundTintList = ColorStateList.valueOf(compassBackgroundColor)
        // A tint of 0 clears the image tint so the compass drawable shows its own colors.
        if (compassTintColor == 0) {
            ImageViewCompat.setImageTintList(this, null)
            setImageDrawable(compassDrawable)
        } else {
            imageTintList = ColorStateList.valueOf(compassTintColor)
            setImageDrawable(compassDrawable)
        }
        
        // The old collector is cancelled before launching, so only one writes rotation and
        // bearing.
        registerCompass()
        compassDisposable?.dispose()
        compassJob?.cancel()
        mapView?.runOnMap { googleMap ->
            googleMap.run {
                compassJob = scope.launch {
                    // Example: azimuth 90 gives rotation 270, turning the arrow a quarter to the
                    // left, towards north, while bearing 90 puts east at the top of the map.
                    compassManager.observeNorth().collect { azimuth ->
                        rotation = 360 - azimuth
                        
                        val cameraPosition = CameraPosition.builder(googleMap.cameraPosition)
                                .bearing(azimuth)
                                .build()
                        
                        // Camera bearing follows the compass only while no location animation is running
                        if (!isAnimating) {
                            moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                        }
                    }
                }
                
            }
        }
    }
    
    private fun registerCompass() {
        compassManager.register()
    }
    
    /**
     * Resets rotation to 0 so the icon stands upright again.
     */
    private fun unregisterCompass() {
        compassDisposable?.dispose()
        compassJob?.cancel()
        compassManager.unregister()
        rotation = 0f
    }
    
    /**
     * Shared by the animation callbacks and the compass collector, which both run on the main
     * thread.
     */
    private var isAnimating = false
    
    /**
     * Only PermissionDenied gets its own message; Disabled, Error and any other state show
     * location_disabled, then the button returns to idle, which disposes the subscription.
     */
    protected open fun reactOnNotSuccesLocationState(state: LocationState) {
        val messageRes = when (state) {
            LocationState.Disabled -> {
                library.admistad.pl.map_library.R.string.location_disabled
            }
            LocationState.PermissionDenied -> {
                library.admistad.pl.map_library.R.string.location_permission_denied
            }
            LocationState.Error -> {
                library.admistad.pl.map_library.R.string.location_disabled
            }
            else -> library.admistad.pl.map_library.R.string.location_disabled
        }
        context.toast(messageRes)
        setState(LocationButtonState.IDLE)
    }
    
    /**
     * Skips disabled states recursively. Example: with FOLLOW_LOCATION disabled, IDLE leads to
     * FOLLOW_LOCATION, which is skipped, then COMPASS. With only IDLE enabled, IDLE comes back to
     * IDLE after three steps.
     */
    private fun getNextState(state: LocationButtonState): LocationButtonState? {
        if (enabledStates.isEmpty()) {
            return null
        }
        
        // The !! requires stateSequence to hold an entry for the given state.
        val nextState = stateSequence.firstOrNull { it.state == state }!!.nextState
        
        return if (enabledStates.contains(nextState)) {
            nextState
        } else {
            getNextState(nextState)
        }
    }
    
    /**
     * Stops the location subscription, the compass and every coroutine of the scope when the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        locationDisposable?.dispose()
        unregisterCompass()
        scope.cancel()
    }
}
