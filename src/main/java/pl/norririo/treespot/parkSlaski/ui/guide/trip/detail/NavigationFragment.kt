/*
 * Drives the turn-by-turn navigation panel of a trip detail screen. It observes a
 * NavigationViewModel shared through the feature_trip_detail graph and renders each view state
 * into a pager of commands, dot indicators and distance, speed and time bindings. User actions go
 * either to the view model or to a NavigationPort taken from the parent fragment.
 * NavigationStarted and NavigationFinished effects create or release a TextToSpeech engine and
 * start or stop NavigationService. Spoken lines come from a flow. The kid/adult choice is local
 * state that scales the displayed time to finish.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.trip.detail

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.seconds
import kotlinx.coroutines.flow.collect
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewBinder
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.navigationViewLibrary.pager.NavigationAdapter
import pl.norririo.library.navigationViewLibrary.pager.NavigationViewHolderManager
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setTextColorAttrResource
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.library.view_utils_library.setTintColorAttrResource
import pl.norririo.library.view_utils_library.setTintColorResource
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService.NavigationService
import pl.norririo.treespot.componentMap.routeNavigation.AppNavigationViewBinder
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideModel.trip.detail.navigation.NavigationFragmentStatePort
import pl.norririo.treespot.commonUi.indicator.IndicatorView
import pl.norririo.treespot.parkSlaski.R

/**
 * Inflates fragment_trip_navigation; every view lookup below assumes those ids exist in it.
 */
class NavigationFragment : Fragment(R.layout.fragment_trip_navigation) {

    /**
     * Receives map-side effects from this fragment: the selected and active command pois, zoom out
     * and camera reset.
     */
    private val navigationPort: NavigationPort by ParentFragmentDelegate()
    /**
     * Called only when a NavigationFinished effect arrives.
     */
    private val navigationFragmentStatePort: NavigationFragmentStatePort by ParentFragmentDelegate()

    /**
     * Uses the view model store of the feature_trip_detail graph, so fragments using that store
     * share one instance and its state outlives this fragment's view; that graph must be on the
     * back stack when the property is first read.
     */
    internal val navigationViewModel: NavigationViewModel by createViewModelLazy(
        NavigationViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Created once per fragment instance and kept across view recreation; renderView refills it
     * with each new command list.
     */
    private val adapter = NavigationAdapter(NavigationViewHolderManager())

    /**
     * renderView unregisters and registers this callback after each data update, so it is never
     * attached to the pager twice.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Commands are read from the current view state rather than a rendered
            // viewState, so the position maps onto the newest list. A missing entry
            // passes a null poi.
            val poi = navigationViewModel.viewStateData.value?.commands?.get(position)?.poi
            navigationPort.onCurrentCommandSelected(poi)
            // Keeps the dot indicator in step with the page the user swiped to.
            requireView().findViewById<IndicatorView>(R.id.indicator_layout).select(position)
        }
    }

    /**
     * Held only in memory and starts false, so the time stays unscaled until the adult layout is
     * tapped.
     */
    private var isAdultSelected: Boolean = false

    /**
     * All wiring lives here and runs on each view creation; observers bound to viewLifecycleOwner
     * are dropped with the view and added again next time.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        requireView().findViewById<ViewPager2>(R.id.commands_pager).adapter = adapter

        navigationViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderView)

        // Each emission replaces the click listener, so the sound button always does the opposite
        // of the current state.
        navigationViewModel.soundEnabledLiveData.observeSkipNull(viewLifecycleOwner) { soundEnabled ->
            if (soundEnabled) {
                requireView().findViewById<ImageView>(R.id.sound_icon).setImageResource(R.drawable.ic_volume_on)
                requireView().findViewById<View>(R.id.sound).onClick {
                    navigationViewModel.disableSound()
                }
            } else {
                requireView().findViewById<ImageView>(R.id.sound_icon).setImageResource(R.drawable.ic_volume_off)
                requireView().findViewById<View>(R.id.sound).onClick {
                    navigationViewModel.enableSound()
                }
            }
        }

        // true means the top panel is open; the toggle's icon, label and listener are swapped
        // together, as with the sound button.
        navigationViewModel.panelStateLiveData.observeSkipNull(viewLifecycleOwner) { panelState ->
            if (panelState) {
                requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).setImageResource(R.drawable.ic_hide)
                requireView().findViewById<TextView>(R.id.hide_top_panel).text = getString(R.string.hide_top_panel)
                requireView().findViewById<View>(R.id.commands_pager).showView()
                requireView().findViewById<View>(R.id.indicator_layout).showView()
                requireView().findViewById<View>(R.id.hide_top_panel).onClick {
                    navigationViewModel.hideTopPanel()
                }
            } else {
                requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).setImageResource(R.drawable.ic_show)
                requireView().findViewById<TextView>(R.id.hide_top_panel).text = getString(R.string.show_top_panel)
                requireView().findViewById<View>(R.id.commands_pager).hideView()
                requireView().findViewById<View>(R.id.indicator_layout).hideView()
                requireView().findViewById<View>(R.id.hide_top_panel).onClick {
                    navigationViewModel.showTopPanel()
                }
            }
        }

        // Tied to the fragment lifecycle, not the view, so collection continues across view
        // recreation and is cancelled only when lifecycleScope ends.
        lifecycleScope.launchWhenCreated {
            navigationViewModel.textToSpeechFlow.collect { uiItem ->
                val speechText = when {
                    uiItem.nextCommand != null -> generateTextToSpeech(
                        uiItem.nextCommand!!,
                        requireContext()
                    )
                    uiItem.isOutOfRoute -> requireContext().getString(R.string.out_of_route)
                    uiItem.isFinished -> requireContext().getString(R.string.end_of_the_route)
                    else -> ""
                }

                // Speak the text, then queue a two second pause
                speechText.apply {
                    // textToSpeech stays null until the data check passes, so items collected
                    // before that are dropped; QUEUE_ADD appends rather than interrupting earlier
                    // speech, even for an empty string.
                    textToSpeech?.speak(this, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString())
                    // 2.seconds gives 2000 ms of silence after each line.
                    textToSpeech?.playSilentUtterance(2.seconds.toLongMilliseconds(), TextToSpeech.QUEUE_ADD, UUID.randomUUID().toString())
                }
            }
        }

        // Handled as one-off events, so each start or finish runs its side effects once.
        navigationViewModel.navigationStateEvent.observeEvent(viewLifecycleOwner) { navigationStatusViewEffect ->
            when (navigationStatusViewEffect) {
                // The TTS check is asynchronous; the engine exists only after onActivityResult,
                // while the panel and foreground service start at once.
                NavigationStatusViewEffect.NavigationStarted -> {
                    initTextToSpeech()
                    showNavigation()
                    NavigationService.startService(requireContext())
                }
                // TTS is released first so queued speech stops, then the UI hides, the parent is
                // told and the service stops.
                NavigationStatusViewEffect.NavigationFinished -> {
                    releaseTextToSpeech()
                    hideNavigation()
                    navigationFragmentStatePort.navigationFinished()
                    NavigationService.stopService(requireContext())
                }
            }
        }

        // Only asks the view model to stop; this handler itself hides nothing.
        requireView().findViewById<View>(R.id.close).onClick {
            navigationViewModel.stop()
        }

        // Icon and label share one handler; the bottom sheet collapses so the map is visible after
        // the camera change.
        arrayOf(
            requireView().findViewById<View>(R.id.zoom_out_icon),
            requireView().findViewById<View>(R.id.zoom_out)
        ).compoundClick {
            navigationPort.zoomOutMap()
            collapsePanel()
        }

        arrayOf(
            requireView().findViewById<View>(R.id.reset_camera_icon),
            requireView().findViewById<View>(R.id.reset_camera)
        ).compoundClick {
            navigationPort.resetCamera()
            collapsePanel()
        }

        requireView().findViewById<View>(R.id.kid_layout).onClick {
            selectKid()
        }

        requireView().findViewById<View>(R.id.adult_layout).onClick {
            selectAdult()
        }
    }

    /**
     * Recomputes the time from the latest view state at once instead of waiting for the next
     * emission.
     */
    private fun selectKid() {
        isAdultSelected = false
        requireView().findViewById<View>(R.id.kid_layout).setBackgroundTintList(ColorStateList.valueOf(loadColor(R.color.gray)))
        requireView().findViewById<View>(R.id.adult_layout).setBackgroundTintList(ColorStateList.valueOf(loadColor(R.color.white)))

        requireView().findViewById<TextView>(R.id.kid_text).setTextColorAttrResource(R.attr.colorPrimary)
        requireView().findViewById<TextView>(R.id.adult_text).setTextColorResource(R.color.dark_gray)

        requireView().findViewById<ImageView>(R.id.kid_img).setTintColorAttrResource(R.attr.colorPrimary)
        requireView().findViewById<ImageView>(R.id.adult_img).setTintColorResource(R.color.dark_gray)

        bindTimeToFinish(navigationViewModel.isNavigating(), navigationViewModel.viewStateData.value?.currentTimeToFinish)
    }

    private fun selectAdult() {
        isAdultSelected = true
        requireView().findViewById<View>(R.id.adult_layout).setBackgroundTintList(ColorStateList.valueOf(loadColor(R.color.gray)))
        requireView().findViewById<View>(R.id.kid_layout).setBackgroundTintList(ColorStateList.valueOf(loadColor(R.color.white)))

        requireView().findViewById<TextView>(R.id.kid_text).setTextColorResource(R.color.dark_gray)
        requireView().findViewById<TextView>(R.id.adult_text).setTextColorAttrResource(R.attr.colorPrimary)

        requireView().findViewById<ImageView>(R.id.kid_img).setTintColorResource(R.color.dark_gray)
        requireView().findViewById<ImageView>(R.id.adult_img).setTintColorAttrResource(R.attr.colorPrimary)

        bindTimeToFinish(navigationViewModel.isNavigating(), navigationViewModel.viewStateData.value?.currentTimeToFinish)
    }

    /**
     * Example: 600 s with adult selected becomes 900 s; with kid selected or a null time the value
     * passes through unchanged.
     */
    private fun bindTimeToFinish(isNavigating: Boolean, timeToFinish: Duration?) {
        // With the adult option selected the remaining time is scaled by 1.5
        val timeToEnd = if (isAdultSelected && timeToFinish != null) {
            (timeToFinish.inSeconds * 1.5).seconds
        } else {
            timeToFinish
        }
        AppNavigationViewBinder(requireView()).bindTimeToEnd(isNavigating, timeToEnd)
    }

    /**
     * The sheet id comes from the guideUi module's R; BottomSheetBehavior.from throws if that view
     * has no BottomSheetBehavior in its layout params.
     */
    private fun collapsePanel() {
        BottomSheetBehavior.from(requireView().findViewById<ViewGroup>(pl.norririo.treespot.guideUi.R.id.sliding)).state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Request code that ties the TTS data check to its result in onActivityResult.
     */
    private val checkTTSData = 12302
    /**
     * Only launches the check; the engine is created later in onActivityResult.
     */
    private fun initTextToSpeech() {
        val checkIntent = Intent()
        checkIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
        startActivityForResult(checkIntent, checkTTSData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        if (requestCode == checkTTSData) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                val locale = Locale.getDefault()

                // The init listener ignores its status argument and sets the language from the
                // device default locale read above.
                textToSpeech = TextToSpeech(context) {
                    textToSpeech?.language = Locale.forLanguageTag(locale.toLanguageTag())
                }
            } else {
                // Without voice data the user is sent to install it; no engine is created, so
                // speech stays silent until navigation starts again.
                val installIntent = Intent()
                installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                startActivity(installIntent)
            }
        }
    }

    /**
     * Nulling after shutdown turns later speak calls into no-ops and makes a second release
     * harmless.
     */
    private fun releaseTextToSpeech() {
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    /**
     * Covers the case where navigation never reached NavigationFinished before the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        releaseTextToSpeech()
        super.onDestroy()
    }

    internal var textToSpeech: TextToSpeech? = null

    /**
     * Shows or hides the navigation layout, refreshes the pager, then binds the shared fields
     * whether or not navigation is running.
     */
    internal fun renderView(viewState: NavigationViewState) {
        if (viewState.isNavigating) {
            showNavigation()
            if (viewState.commands.isNotEmpty()) {
                // Pager and indicators are shown only while the top panel is open; the adapter
                // below is still refreshed so the content is current when the panel reopens.
                if (navigationViewModel.panelStateLiveData.value == true) {
                    requireView().findViewById<View>(R.id.commands_pager).showView()
                    // A single command needs no dots, so the indicator is hidden; for example
                    // three commands create three dots.
                    if (viewState.commands.size > 1) {
                        createAndShowIndicators(viewState.commands.size)
                    } else {
                        requireView().findViewById<View>(R.id.indicator_layout).hideView()
                    }
                }
                // The whole list is replaced and redrawn on every state.
                adapter.onNewData(viewState.commands)
                adapter.notifyDataSetChanged()
                requireView().findViewById<ViewPager2>(R.id.commands_pager).unregisterOnPageChangeCallback(pageChangeCallback)
                requireView().findViewById<ViewPager2>(R.id.commands_pager).registerOnPageChangeCallback(pageChangeCallback)
            } else {
                requireView().findViewById<View>(R.id.commands_pager).hideView()
                requireView().findViewById<View>(R.id.indicator_layout).hideView()
            }
        } else {
            hideNavigation()
        }
        // Runs on every state, so the map always receives the current list, empty when there are
        // no commands.
        navigationPort.setActiveCommands(viewState.commands.map { it.poi })
        val binder = AppNavigationViewBinder(requireView())
        // A null navigation type falls back to foot.
        binder.setNavigation(viewState.isNavigating, viewState.isError, viewState.type ?: NavigationTypes.foot)
        binder.bindDistanceToEnd(viewState.isNavigating, viewState.distanceToFinish)
        binder.bindCurrentSpeed(viewState.isNavigating, viewState.currentSpeedKmH)

        binder.bindInfoText(viewState.isFinished, viewState.isError, viewState.locationError)
        // Goes through the kid/adult scaling rather than binding the raw time.
        bindTimeToFinish(viewState.isNavigating, viewState.currentTimeToFinish)
    }

    private fun createAndShowIndicators(size: Int) {
        // Rebuilds the indicator for the given count before showing it.
        requireView().findViewById<IndicatorView>(R.id.indicator_layout).create(size)
        requireView().findViewById<View>(R.id.indicator_layout).showView()
    }

    private fun showNavigation() {
        requireView().findViewById<View>(R.id.navigation_layout).showView()
        NavigationViewBinder(requireView()).showBottomPanel()
    }

    /**
     * Pager and indicator are hidden too; showNavigation does not restore them, only renderView
     * does when commands exist and the panel is open.
     */
    private fun hideNavigation() {
        requireView().findViewById<View>(R.id.navigation_layout).hideView()

        requireView().findViewById<View>(R.id.commands_pager).hideView()
        requireView().findViewById<View>(R.id.indicator_layout).hideView()

        NavigationViewBinder(requireView()).hideBottomPanel()
    }
}
