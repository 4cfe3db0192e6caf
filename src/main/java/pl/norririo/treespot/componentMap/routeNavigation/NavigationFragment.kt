/*
 * Drives the turn-by-turn navigation screen by observing a shared NavigationViewModel and
 * rendering its state. It renders the view state, sound and panel LiveData, navigation status
 * effects and a text-to-speech flow into plain views and a ViewPager2 of commands with indicator
 * dots. All wiring happens in onViewStateRestored: back handling, insets, observers and click
 * handlers, then the top panel is reported hidden and the kid option is selected. Map-side effects
 * leave through ports taken from the host activity: top margin, selected and active command
 * points, zoom and camera. Speech exists only between a NavigationStarted effect, whose TTS data
 * check ends in onActivityResult building the engine, and NavigationFinished or view destruction.
 */
package pl.norririo.treespot.componentMap.routeNavigation

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.seconds
import kotlinx.coroutines.flow.collect
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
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
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setTextColorAttrResource
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.library.view_utils_library.setTintColorAttrResource
import pl.norririo.library.view_utils_library.setTintColorResource
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.treespot.commonUi.indicator.IndicatorView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService.NavigationService
import pl.norririo.treespot.componentMap.findingRoute.CumulativeMapTopMarginPort

/**
 * Acts as an InsetsProvider by exposing insetsLiveData, which prepareInsets attaches to
 * navigation_layout and then reads to place the pager, the reset-camera icon and the map's top
 * margin.
 */
internal class NavigationFragment : Fragment(R.layout.fragment_route_navigation), InsetsProvider {

    /**
     * Its latest value also feeds getCurrentTopInsets when the top panel is hidden.
     */
    override val insetsLiveData = NavigationViewInsets()

    /**
     * The three ports are resolved from the host activity through ParentActivityDelegate.
     */
    private val marginPort: CumulativeMapTopMarginPort by ParentActivityDelegate()
    private val navigationPort: NavigationPort by ParentActivityDelegate()
    internal val navigationFragmentStatePort: NavigationFragmentStatePort by ParentActivityDelegate()
    /**
     * Koin's sharedViewModel scopes this to the activity, so other fragments of the same activity
     * see the same navigation state.
     */
    internal val navigationViewModel: NavigationViewModel by sharedViewModel()
    /**
     * Attached to commands_pager in onViewStateRestored and refilled by renderView on every view
     * state that has commands.
     */
    private val adapter = NavigationAdapter(NavigationViewHolderManager())

    /**
     * Stays null until a passing TTS data check in onActivityResult creates the engine. The speak
     * calls use safe calls, so utterances emitted before that are silently dropped.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Request code shared by initTextToSpeech and onActivityResult to recognise the TTS data check
     * result.
     */
    private val checkTTSData = 12302

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Bound to viewLifecycleOwner, so the back callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        prepareInsets()
        requireView().findViewById<ViewPager2>(R.id.commands_pager).adapter = adapter
        // Maps the tapped page index back to a command of the current view state; getOrNull passes
        // a null point if the list has changed and the index no longer exists.
        adapter.setOnViewClicked { _, index, _ ->
            navigationPort.onCurrentCommandSelected(navigationViewModel.viewStateData.value?.commands?.getOrNull(index)?.poi)
        }
        navigationViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, this::renderView)
        // Each change swaps both the icon and the click action, so a tap always requests the
        // opposite of the current sound state.
        navigationViewModel.soundEnabledLiveData.observeSkipNull(viewLifecycleOwner) { enabled ->
            if (enabled) {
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
        // While shown, the map's top margin is a fixed dip(100) + dip(8), regardless of system
        // insets. While hidden, it falls back to the current top system inset, which is 0 before
        // any insets arrive.
        navigationViewModel.panelStateLiveData.observeSkipNull(viewLifecycleOwner) { panelState ->
            if (panelState) {
                requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).setImageResource(R.drawable.ic_hide)
                requireView().findViewById<TextView>(R.id.hide_top_panel).text = getString(R.string.hide_top_panel)
                requireView().findViewById<View>(R.id.commands_pager).showView()
                requireView().findViewById<View>(R.id.indicator_layout).showView()
                val height = dip(100)
                marginPort.topMarginChanged(height + dip(8))
                navigationFragmentStatePort.topPanelShown()
                requireView().findViewById<View>(R.id.hide_top_panel).onClick {
                    navigationViewModel.hideTopPanel()
                }
            } else {
                requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).setImageResource(R.drawable.ic_show)
                requireView().findViewById<TextView>(R.id.hide_top_panel).text = getString(R.string.show_top_panel)
                navigationFragmentStatePort.topPanelHidden()
                requireView().findViewById<View>(R.id.commands_pager).hideView()
                requireView().findViewById<View>(R.id.indicator_layout).hideView()
                marginPort.topMarginChanged(getCurrentTopInsets())
                requireView().findViewById<View>(R.id.hide_top_panel).onClick {
                    navigationViewModel.showTopPanel()
                }
            }
        }
        // The text is chosen by priority: next command, then out of route, then finished,
        // otherwise an empty string. Both calls use QUEUE_ADD, so each message waits behind
        // earlier ones and is followed by a 2 second silence instead of interrupting.
        lifecycleScope.launchWhenCreated {
            navigationViewModel.textToSpeechFlow.collect { textToSpeechState ->
                val stringToSpeak = if (textToSpeechState.nextCommand != null) {
                    textToSpeechState.nextCommand!!.generateTextToSpeech(requireContext())
                } else if (textToSpeechState.isOutOfRoute) {
                    requireContext().getString(R.string.you_are_out_of_route)
                } else if (textToSpeechState.isFinished) {
                    requireContext().getString(R.string.end_of_the_route)
                } else ""
                // A fresh UUID gives every utterance its own id.
                textToSpeech?.speak(stringToSpeak, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString())
                textToSpeech?.playSilentUtterance(2.seconds.toLongMilliseconds(), TextToSpeech.QUEUE_ADD, UUID.randomUUID().toString())
            }
        }
        // Start and finish mirror each other. Start requests the TTS check (the engine only
        // appears later, in onActivityResult), shows the views and starts NavigationService.
        // Finish shuts speech down, hides the views, informs the port and stops the service.
        navigationViewModel.navigationStateEvent.observeEvent(viewLifecycleOwner) { status ->
            if (status == NavigationStatusViewEffect.NavigationStarted) {
                initTextToSpeech()
                showNavigation()
                NavigationService.startService(requireContext())
            } else if (status == NavigationStatusViewEffect.NavigationFinished) {
                releaseTextToSpeech()
                hideNavigation()
                navigationFragmentStatePort.navigationFinished()
                NavigationService.stopService(requireContext())
            }
        }
        requireView().findViewById<View>(R.id.close).onClick {
            navigationViewModel.stop()
        }
        // compoundClick gives the icon and its label the same action; both camera actions also
        // collapse the bottom sheet.
        compoundClick(
            requireView().findViewById<View>(R.id.zoom_out_icon),
            requireView().findViewById<View>(R.id.zoom_out)
        ) {
            navigationPort.zoomOutMap()
            collapsePanel()
        }
        compoundClick(
            requireView().findViewById<View>(R.id.reset_camera_icon),
            requireView().findViewById<View>(R.id.reset_camera)
        ) {
            navigationPort.resetCamera()
            collapsePanel()
        }
        requireView().findViewById<View>(R.id.kid_layout).onClick {
            selectKid()
        }
        requireView().findViewById<View>(R.id.adult_layout).onClick {
            selectAdult()
        }
        // Initial state on every view restore: the top panel is reported hidden and the kid option
        // is selected, which also renders the unscaled remaining time.
        navigationFragmentStatePort.topPanelHidden()
        selectKid()
    }

    /**
     * The flag is set before bindTimeToFinish, because that call reads it to decide on scaling;
     * the time comes from the last view state value, or null if none exists yet.
     */
    private fun selectKid() {
        isAdultSelected = false
        requireView().findViewById<View>(R.id.kid_layout).backgroundTintList = ColorStateList.valueOf(loadColor(R.color.gray))
        requireView().findViewById<View>(R.id.adult_layout).backgroundTintList = ColorStateList.valueOf(loadColor(R.color.white))
        requireView().findViewById<TextView>(R.id.kid_text).setTextColorAttrResource(R.attr.colorPrimary)
        requireView().findViewById<TextView>(R.id.adult_text).setTextColorResource(R.color.dark_gray)
        requireView().findViewById<ImageView>(R.id.kid_img).setTintColorAttrResource(R.attr.colorPrimary)
        requireView().findViewById<ImageView>(R.id.adult_img).setTintColorResource(R.color.dark_gray)
        bindTimeToFinish(
            isNavigating = navigationViewModel.isNavigating,
            timeToFinish = navigationViewModel.viewStateData.value?.currentTimeToFinish
        )
    }

    /**
     * Mirror of selectKid. Setting the flag first makes the re-render use the 1.5 scale at once,
     * without waiting for a new view state.
     */
    private fun selectAdult() {
        isAdultSelected = true
        requireView().findViewById<View>(R.id.adult_layout).backgroundTintList = ColorStateList.valueOf(loadColor(R.color.gray))
        requireView().findViewById<View>(R.id.kid_layout).backgroundTintList = ColorStateList.valueOf(loadColor(R.color.white))
        requireView().findViewById<TextView>(R.id.kid_text).setTextColorResource(R.color.dark_gray)
        requireView().findViewById<TextView>(R.id.adult_text).setTextColorAttrResource(R.attr.colorPrimary)
        requireView().findViewById<ImageView>(R.id.kid_img).setTintColorResource(R.color.dark_gray)
        requireView().findViewById<ImageView>(R.id.adult_img).setTintColorAttrResource(R.attr.colorPrimary)
        bindTimeToFinish(
            isNavigating = navigationViewModel.isNavigating,
            timeToFinish = navigationViewModel.viewStateData.value?.currentTimeToFinish
        )
    }

    /**
     * Returns 0 until the insets LiveData has received its first value.
     */
    private fun getCurrentTopInsets(): Int {
        return insetsLiveData.value?.systemWindowInsetTop ?: 0
    }

    /**
     * Moves the bottom sheet held by R.id.sliding to its collapsed state.
     */
    private fun collapsePanel() {
        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<View>(R.id.sliding))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Asks the system for a TTS data check. If no activity handles the intent, the launch throws
     * and only a toast is shown, so textToSpeech stays null and navigation runs without speech.
     */
    private fun initTextToSpeech() {
        try {
            val checkIntent = Intent()
            checkIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
            startActivityForResult(checkIntent, checkTTSData)
        } catch (_: Throwable) {
            toast(R.string.speech_generation_function_unavailable_on_your_device)
        }
    }

    /**
     * A passing check builds the engine and sets its language inside the init listener, after
     * initialisation. Any other result opens the installer instead, without building an engine, so
     * speech stays off until the next NavigationStarted repeats the check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == checkTTSData) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The default locale is converted to a language tag and back before being given to
                // the engine.
                val locale = Locale.getDefault()
                textToSpeech = TextToSpeech(context) {
                    textToSpeech?.language = Locale.forLanguageTag(locale.toLanguageTag())
                }
            } else {
                try {
                    val installIntent = Intent()
                    installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                    startActivity(installIntent)
                } catch (_: Throwable) {
                    toast(R.string.speech_generation_function_unavailable_on_your_device)
                }
            }
        }
    }

    /**
     * Nulling after shutdown turns later speak calls into no-ops and lets a later check build a
     * new engine.
     */
    private fun releaseTextToSpeech() {
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    /**
     * Every inset update moves the map's top margin and the pager's top margin to the system top
     * inset plus dip(8), for example 24 + dip(8). It also lifts the reset-camera icon by the
     * bottom inset. The casts require both views to carry MarginLayoutParams.
     */
    private fun prepareInsets() {
        insetsLiveData.listenForInsets(requireView().findViewById<ViewGroup>(R.id.navigation_layout))
        insetsLiveData.observeSkipNull(this) { insets: Insets ->
            val top = insets.systemWindowInsetTop + dip(8)
            marginPort.topMarginChanged(top)
            requireView().findViewById<View>(R.id.commands_pager).apply {
                val marginParams = (layoutParams as ViewGroup.MarginLayoutParams)
                marginParams.topMargin = top
                // Reassigning layoutParams makes the view request a new layout so that the changed
                // margin takes effect.
                layoutParams = marginParams
            }
            requireView().findViewById<View>(R.id.reset_camera_icon).apply {
                val marginParams = (layoutParams as ViewGroup.MarginLayoutParams)
                marginParams.bottomMargin = insets.systemWindowInsetBottom
                layoutParams = marginParams
            }
        }
    }

    /**
     * Read only by bindTimeToFinish; it is not saved, and onViewStateRestored resets it to the kid
     * option.
     */
    private var isAdultSelected = false
    /**
     * Never set back to false, so only the first page selection in the fragment's lifetime is
     * ignored, not the first after each re-registration.
     */
    var skippedOne = false

    /**
     * A selected page sends that command's point to the map and moves the indicator dot to the
     * same position.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The very first page selection is ignored; later ones select the command
            if (skippedOne) {
                navigationPort.onCurrentCommandSelected(navigationViewModel.viewStateData.value?.commands?.getOrNull(position)?.poi)
                requireView().findViewById<IndicatorView>(R.id.indicator_layout).select(position)
            } else {
                skippedOne = true
            }
        }
    }

    /**
     * Shows navigation when the state says so but never hides it; hiding only happens on the
     * NavigationFinished effect. Pager and indicators are shown only while the panel LiveData is
     * true, and dots only when there are at least 2 commands.
     */
    internal fun renderView(viewState: NavigationViewState) {
        if (viewState.isNavigating) {
            showNavigation()
        }
        val hasCommands = viewState.commands.isNotEmpty()
        if (hasCommands) {
            requireView().findViewById<View>(R.id.hide_top_panel_icon).showView()
            requireView().findViewById<View>(R.id.hide_top_panel).showView()
            if (navigationViewModel.panelStateLiveData.value == true) {
                navigationFragmentStatePort.topPanelShown()
                requireView().findViewById<View>(R.id.commands_pager).showView()
                if (viewState.commands.size > 1) {
                    createAndShowIndicators(viewState.commands.size)
                } else {
                    requireView().findViewById<View>(R.id.indicator_layout).hideView()
                }
            }
            adapter.onNewData(viewState.commands)
            // The adapter receives the whole list each time and is fully refreshed rather than
            // diffed.
            adapter.notifyDataSetChanged()

            // Removing before adding keeps exactly one registration of the callback, however many
            // view states arrive.
            requireView().findViewById<ViewPager2>(R.id.commands_pager).unregisterOnPageChangeCallback(pageChangeCallback)
            requireView().findViewById<ViewPager2>(R.id.commands_pager).registerOnPageChangeCallback(pageChangeCallback)
        } else {
            navigationFragmentStatePort.topPanelHidden()
            requireView().findViewById<View>(R.id.commands_pager).hideView()
            requireView().findViewById<View>(R.id.indicator_layout).hideView()
            requireView().findViewById<View>(R.id.hide_top_panel_icon).hideView()
            requireView().findViewById<View>(R.id.hide_top_panel).hideView()
        }
        // The map always receives the current points, including an empty list when there are no
        // commands.
        navigationPort.setActiveCommands(viewState.commands.map { it.poi })
        AppNavigationViewBinder(requireView()).apply {
            // A missing navigation type is shown as bike.
            setNavigation(
                isNavigating = viewState.isNavigating,
                isError = viewState.isError,
                navigationType = viewState.type ?: NavigationTypes.bike
            )
            bindDistanceToEnd(viewState.isNavigating, viewState.distanceToFinish)
            bindCurrentSpeed(viewState.isNavigating, viewState.currentSpeedKmH)
            bindInfoText(viewState.isFinished, viewState.isError, viewState.locationError)
        }
        // Time is bound separately so the adult scaling in bindTimeToFinish also applies to
        // regular renders.
        bindTimeToFinish(viewState.isNavigating, viewState.currentTimeToFinish)
    }

    /**
     * Example: with adult selected, 1200 s becomes 1200 × 1.5 = 1800 s. With kid selected the
     * value passes unchanged, and null stays null either way.
     */
    private fun bindTimeToFinish(isNavigating: Boolean, timeToFinish: Duration?) {
        // With the adult option selected the remaining time is scaled by 1.5
        val timeToFinishFixed = if (isAdultSelected && timeToFinish != null) {
            timeToFinish.inSeconds.times(1.5).seconds
        } else timeToFinish
        AppNavigationViewBinder(requireView()).bindTimeToEnd(isNavigating, timeToFinishFixed)
    }

    /**
     * The dots are rebuilt from the command count on every render that shows them.
     */
    private fun createAndShowIndicators(size: Int) {
        requireView().findViewById<IndicatorView>(R.id.indicator_layout).create(size)
        requireView().findViewById<View>(R.id.indicator_layout).showView()
    }

    private fun showNavigation() {
        requireView().findViewById<View>(R.id.navigation_layout).showView()
        NavigationViewBinder(requireView()).showBottomPanel()
    }

    /**
     * Also reports the top panel hidden, so the map side does not keep panel state left over from
     * the finished navigation.
     */
    private fun hideNavigation() {
        requireView().findViewById<View>(R.id.navigation_layout).hideView()
        navigationFragmentStatePort.topPanelHidden()
        requireView().findViewById<View>(R.id.commands_pager).hideView()
        requireView().findViewById<View>(R.id.indicator_layout).hideView()
        NavigationViewBinder(requireView()).hideBottomPanel()
    }

    /**
     * Created lazily for the fragment and enabled from the start. On back it reports the cancel,
     * disables itself and then re-dispatches. Without disabling first, the re-dispatched press
     * would reach this same callback again instead of the next handler.
     */
    private val callback by lazyFragment {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigationFragmentStatePort.navigationCancelled()
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Speech and the foreground service are stopped whenever the view goes away, even while
     * navigation is still running.
     */
    override fun onDestroyView() {
        releaseTextToSpeech()
        NavigationService.stopService(requireContext())
        super.onDestroyView()
    }


}
