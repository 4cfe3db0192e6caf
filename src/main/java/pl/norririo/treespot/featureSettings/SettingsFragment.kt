/*
 * Builds the settings screen and wires it to one database view model and five offline-data view
 * models, which are shared with the host activity through Koin's sharedViewModel. All wiring
 * happens in onViewStateRestored: view state goes to the database section and the offline
 * sections, and view effects go to two handlers. Those handlers either pack synchronization tasks
 * into a Bundle for the background executor, show a toast, or open the map area picker. Preference
 * switches write straight to their stores. Language buttons change the locale and then rebuild the
 * screen by popping the current destination and navigating to it again.
 */
package pl.norririo.treespot.featureSettings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsViewState
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.guide.extensions.slug
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.featureSettings.binder.DatabaseViewBinder
import pl.norririo.treespot.featureSettings.databinding.FragmentSettingsBinding
import pl.norririo.treespot.featureSettings.map_area.MapAreaScreen
import pl.norririo.treespot.featureSettings.moduleConfiguration.SettingsSettings
import pl.norririo.treespot.featureSettings.viewModels.OfflineAudioViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflinePanoramasViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflineQuestsViewModel

class SettingsFragment : Fragment() {

    /**
     * Used only by the push-notification switches, which ask it for the current subscription of
     * each event and change that subscription when toggled.
     */
    val subscribeHelper: SubscribeHelper by inject()

    private val viewBinding: FragmentSettingsBinding by lazyFragment { FragmentSettingsBinding.inflate(layoutInflater) }
    private val synchronizationPreferences: SynchronizationPreferences by inject()
    private val databaseViewModel: SettingsDatabaseViewModel by sharedViewModel()
    private val offlinePhotosDataViewModel: OfflinePhotosViewModel by sharedViewModel()
    private val offlineMapsDataViewModel: OfflineMapViewModel by sharedViewModel()
    private val offlineQuestsDataViewModel: OfflineQuestsViewModel by sharedViewModel()
    private val offlineAudioDataViewModel: OfflineAudioViewModel by sharedViewModel()
    private val offlinePanoramasDataViewModel: OfflinePanoramasViewModel by sharedViewModel()
    private val backgroundTaskExecutor: BackgroundTaskExecutor by inject()
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * Created in onViewStateRestored before the database state observer is attached, because
     * onNewDatabaseResponse uses it from the first state it receives.
     */
    private lateinit var databaseViewBinder: DatabaseViewBinder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A slug argument means the screen was opened to reach the accessibility section. The
        // scroll is posted so that it runs after layout, when the bottom of that section has its
        // measured position; without the post, bottom could still be zero.
        if(arguments?.slug != null) {
            viewBinding.scrollView.post {
                viewBinding.scrollView.scrollTo(0, viewBinding.accessibility.root.bottom)
            }
        }

        databaseViewBinder = DatabaseViewBinder(viewBinding.settingsLayout)
        databaseViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) { onNewDatabaseResponse(it) }

        // The photos section is bound without a file provider, while the others each get the
        // provider for their own FileType.
        viewBinding.offlineQuests.bindViewModel(offlineQuestsDataViewModel, viewLifecycleOwner, TreespotApplication.fileSettings.getFileProvider(FileType.QUEST))
        viewBinding.offlinePhotos.bindViewModel(offlinePhotosDataViewModel, viewLifecycleOwner)
        viewBinding.offlineAudio.bindViewModel(offlineAudioDataViewModel, viewLifecycleOwner, TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO))
        viewBinding.offlinePanoramas.bindViewModel(offlinePanoramasDataViewModel, viewLifecycleOwner, TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA))
        viewBinding.offlineMaps.bindViewModel(offlineMapsDataViewModel, viewLifecycleOwner, TreespotApplication.fileSettings.getFileProvider(FileType.AMISTAD_MAP))

        databaseViewModel.viewEffectData.observeEvent(viewLifecycleOwner,
            ::onNewSettingsDatabaseViewEffect)
        offlineQuestsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner,
            ::onNewOfflineDataViewEffect)
        offlinePhotosDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner,
            ::onNewOfflineDataViewEffect)
        offlineMapsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner,
            ::onNewOfflineDataViewEffect)
        offlineAudioDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner,
            ::onNewOfflineDataViewEffect)
        offlinePanoramasDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner,
            ::onNewOfflineDataViewEffect)

        // start is called only after every state and effect observer is attached, so whatever the
        // view models emit on start already has a receiver.
        databaseViewModel.start()
        offlinePhotosDataViewModel.start()
        offlineMapsDataViewModel.start()
        offlineQuestsDataViewModel.start()
        offlineAudioDataViewModel.start()
        offlinePanoramasDataViewModel.start()

        // Both switches are set before their listeners are attached below, so restoring the stored
        // value neither writes it back nor triggers reloadApp.
        viewBinding.overWifi.isChecked = synchronizationPreferences.synchronizeOverWifiOnly()
        viewBinding.accessibility.highContrast.isChecked = ApplicationPreferences().highContrastEnabled
        prepareApplicationVersion(Core.APP_VERSION)

        viewBinding.aboutApp.onClick(::navigateToAboutApp)
        viewBinding.policyPrivacy.onClick(::navigateToPolicyPrivacy)
        viewBinding.accessibilityStatement.onClick(::navigateToAccessibilityStatement)
        viewBinding.accessibility.accessibilitySettings.onClick { openAccessibilitySettings() }

        viewBinding.overWifi.setOnCheckedChangeListener { _, isChecked ->
            synchronizationPreferences.putSynchronizeOverWifi(isChecked)
        }
        // Turning high contrast on or off saves the flag and then reloads the whole app through
        // the host navigation, presumably so the new look reaches every screen.
        viewBinding.accessibility.highContrast.setOnCheckedChangeListener { _, isChecked ->
            ApplicationPreferences().highContrastEnabled = isChecked
            appNavigationProvider.appNavigation.reloadApp()
        }

        // Copies the top system inset into the root's top margin so content sits below the status
        // bar. The insets are returned unconsumed so child views still receive them.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.layoutParams = (viewBinding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }

        LanguageManager.apply {
            // Each language button changes the language and then recreates this screen so its
            // texts reload. The qualified this is needed because the surrounding apply block
            // changes the receiver.
            LanguageManager(activity as AppCompatActivity).also { languageManager ->
                viewBinding.languagePl.onClick {
                    languageManager.changeLanguage("pl")
                    this@SettingsFragment.recreateFragment()
                }
                viewBinding.languageEn.onClick {
                    languageManager.changeLanguage("en")
                    this@SettingsFragment.recreateFragment()
                }
                viewBinding.languageDe.onClick {
                    languageManager.changeLanguage("de")
                    this@SettingsFragment.recreateFragment()
                }
                viewBinding.languageCs.onClick {
                    languageManager.changeLanguage("cs")
                    this@SettingsFragment.recreateFragment()
                }
            }
        }

        prepareBottomAppBar()
        preparePushSettings()
    }

    private fun preparePushSettings() {
        // Only switches whose event is already subscribed are turned on here; for the others the
        // layout's initial state is left as it is. The checks run in a coroutine tied to the
        // fragment's lifecycle.
        lifecycleScope.launchWhenCreated {
            if (subscribeHelper.isSubscribedToEvent(AppConstants.EVENTS_PUSH_EVENT))
                viewBinding.pushSettings.eventsSwitch.isChecked = true

            if (subscribeHelper.isSubscribedToEvent(AppConstants.NEWS_PUSH_EVENT))
                viewBinding.pushSettings.newsSwitch.isChecked = true

            if (subscribeHelper.isSubscribedToEvent(AppConstants.CHANGES_PUSH_EVENT))
                viewBinding.pushSettings.changesAppSwitch.isChecked = true
        }

        // Each switch maps its checked state onto subscribe or unsubscribe for one event constant,
        // launched in the lifecycle scope so the call can suspend.
        viewBinding.pushSettings.eventsSwitch.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launchWhenCreated {
                if (isChecked) subscribeHelper.subscribeToEvent(AppConstants.EVENTS_PUSH_EVENT)
                else subscribeHelper.unsubscribeFromEvent(AppConstants.EVENTS_PUSH_EVENT)
            }
        }

        viewBinding.pushSettings.newsSwitch.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launchWhenCreated {
                if (isChecked) subscribeHelper.subscribeToEvent(AppConstants.NEWS_PUSH_EVENT)
                else subscribeHelper.unsubscribeFromEvent(AppConstants.NEWS_PUSH_EVENT)
            }
        }

        viewBinding.pushSettings.changesAppSwitch.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launchWhenCreated {
                if (isChecked) subscribeHelper.subscribeToEvent(AppConstants.CHANGES_PUSH_EVENT)
                else subscribeHelper.unsubscribeFromEvent(AppConstants.CHANGES_PUSH_EVENT)
            }
        }
    }

    private fun prepareBottomAppBar() {
        // The safe cast means the menu opens only when the fragment's context is a DrawerMenuView;
        // otherwise the click does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        viewBinding.bottomAppBar.prepareColor()
    }

    internal fun navigateToPolicyPrivacy(view: View) {
        appNavigationProvider.appNavigation.openPolicyPrivacy()
    }

    internal fun navigateToAccessibilityStatement(view: View) {
        appNavigationProvider.appNavigation.openAccessibilityStatement()
    }

    internal fun navigateToAboutApp(view: View) {
        appNavigationProvider.appNavigation.openAboutApp()
    }

    private fun openAccessibilitySettings() {
        // FLAG_ACTIVITY_NEW_TASK starts the system accessibility settings in their own task,
        // separate from this app's back stack.
        with(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(this)
        }
    }

    /**
     * The pop has to come first. Navigating without it would stack a second settings screen on top
     * of the old one, and Back would lead to the stale copy. Both directions use the bottom slide
     * animations.
     */
    internal fun recreateFragment() {
        findNavController().popBackStack()
        val navOptions = NavOptions.Builder().setEnterAnim(R.anim.slide_in_bottom)
            .setExitAnim(R.anim.slide_out_bottom)
            .setPopEnterAnim(R.anim.slide_in_bottom)
            .setPopExitAnim(R.anim.slide_out_bottom).build()
        findNavController().navigate(R.id.feature_settings, null, navOptions)
    }

    /**
     * Loading takes priority over error, and error takes priority over the database info. For
     * example, if loadingType is not NONE and showError is true, only loading is shown and the
     * error stays hidden. Retrying from the error calls checkUpdateTime, while the info panel's
     * action calls onUpdateDatabaseClicked. The delayed transition animates the visibility changes
     * that follow.
     */
    private fun onNewDatabaseResponse(viewState: SettingsViewState) {
        TransitionManager.beginDelayedTransition(viewBinding.root)
        if (viewState.loadingType != LoadingType.NONE) {
            databaseViewBinder.hideError()
            databaseViewBinder.showLoading(viewState.loadingType)
        } else if (viewState.showError) {
            databaseViewBinder.hideLoading()
            databaseViewBinder.showError(viewState.errorMessage) { databaseViewModel.checkUpdateTime() }
        } else {
            databaseViewBinder.hideLoading()
            databaseViewBinder.hideError()
            databaseViewBinder.showDbInfo(viewState.isDatabaseUpToDate) { databaseViewModel.onUpdateDatabaseClicked() }
        }

    }

    /**
     * Synchronize is the only effect handled; its task list is passed on unchanged to the
     * background executor.
     */
    internal fun onNewSettingsDatabaseViewEffect(settingsDatabaseViewEffect: SettingsDatabaseViewEffect) {
        when (settingsDatabaseViewEffect) {
            is SettingsDatabaseViewEffect.Synchronize -> {
                startBgService(settingsDatabaseViewEffect.tasks)
            }
        }
    }

    /**
     * Shared by all five offline view models. Synchronize hands off tasks, NoInternetError shows a
     * long toast, and MapCreator opens the map area picker limited to the configured minimum and
     * maximum offline zoom levels.
     */
    internal fun onNewOfflineDataViewEffect(offlineDataViewEffect: OfflineDataViewEffect) {
        when (offlineDataViewEffect) {
            is OfflineDataViewEffect.Synchronize -> {
                startBgService(offlineDataViewEffect.tasks)
            }
            OfflineDataViewEffect.NoInternetError -> {
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show()
            }
            OfflineDataViewEffect.MapCreator -> {
                MapAreaScreen(
                    SettingsSettings.minOfflineMapsZoom,
                    SettingsSettings.maxOfflineMapsZoom
                ).start(requireActivity())
            }
        }
    }

    private fun prepareApplicationVersion(version: String){
        // Joins the localized label and the version with a colon and a space; a version of 2.1.0
        // produces the label text followed by ": 2.1.0".
        viewBinding.applicationVersion.text = getString(R.string.application_version) + ": " + version
    }

    /**
     * Every pair of task and number is written into one shared Bundle with putServiceTask, and
     * that single Bundle is handed to the executor in one execute call. An empty list still
     * executes, with an empty Bundle.
     */
    private fun startBgService(tasks: List<Pair<ServiceTask, Int>>) {
        Bundle().also { bundle ->
            tasks.forEach { bundle.putServiceTask(it.first, it.second) }
        }.also { backgroundTaskExecutor.execute(it) }
    }
}
