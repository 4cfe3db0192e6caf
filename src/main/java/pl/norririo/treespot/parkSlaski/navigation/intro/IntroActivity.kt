/*
 * Hosts the home screen and handles what reaches it from outside: QR scan results, push
 * notification extras, language changes and window insets. onCreate sets the theme before the base
 * call, inflates the layout, adds HomeFragment once under a tag and then starts observers and
 * one-time setup. Push extras come either from the launching intent or from onNewIntent, and both
 * paths go through onNewArgument. Several lazy properties look views up by id, so they must not be
 * read before setContentView.
 */
package pl.norririo.treespot.parkSlaski.navigation.intro

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonQr.treespot.TreespotQrActivity
import pl.norririo.treespot.featureSettings.SubscribeHelper
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelPort
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.navigation.UserPanelImplementation
import pl.norririo.treespot.parkSlaski.navigation.appNav.OutsideActivityAppNav
import pl.norririo.treespot.parkSlaski.push.PushReader
import pl.norririo.treespot.parkSlaski.push.dialog.OpenPushDialog
import pl.norririo.treespot.parkSlaski.ui.home.HomeFragment
import pl.norririo.treespot.treespotCommon.baseItem.Www

class IntroActivity : TreespotQrActivity(), InsetsProvider, AppNavigationProvider,
    UserPanelProvider {

    /**
     * Unknown codes and a missing camera permission show a toast, item codes go to appNavigation,
     * and websites open in a browser with this activity as the context.
     */
    override val listener = object : TreespotQrListener {
        override fun unknownCode(code: TreespotCode) {
            toast(R.string.error_occurred)
        }

        override fun noCameraPermission() {
            toast(R.string.msg_require_camera)
        }

        override fun openArticleDetail(itemId: ItemId) {
            appNavigation.openArticleDetail(itemId)
        }

        override fun openTripDetail(itemId: ItemId) {
            appNavigation.openTripDetail(itemId)
        }

        override fun openEventDetail(itemId: ItemId) {
            appNavigation.openEventDetail(itemId)
        }

        override fun openPlaceDetail(itemId: ItemId) {
            appNavigation.openPlaceDetail(itemId)
        }

        override fun openWebsite(www: Www) {
            www.openInBrowser(this@IntroActivity)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // An intent with no extras is ignored.
        intent.extras?.let { bundle ->
            onNewArgument(bundle)
        }
    }

    private fun onNewArgument(bundle: Bundle) {
        // launchWhenCreated holds the work until the lifecycle is at least CREATED; PushReader
        // reports a pair whose two parts build the dialog shown under the tag "OPEN_PUSH".
        lifecycleScope.launchWhenCreated {
            PushReader(this@IntroActivity, appNavigation).read(bundle) {
                OpenPushDialog.create(it.first, it.second)
                    .show(supportFragmentManager, "OPEN_PUSH")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        if (ApplicationPreferences().highContrastEnabled) {
            setTheme(R.style.IntroHighContrastTheme)
        } else {
            setTheme(R.style.IntroTheme)
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro)

        // On recreation the activity still holds its launching intent, so reading its extras again
        // would repeat the push handling.
        if (savedInstanceState == null) {
            intent?.extras?.let { bundle ->
                onNewArgument(bundle)
            }
        }

        // After recreation the fragment manager restores the fragment tagged "home_fragment", and
        // adding another would stack a duplicate.
        if (supportFragmentManager.findFragmentByTag("home_fragment") == null) {
            val homeFragment = HomeFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.intro_fragment_container, homeFragment, "home_fragment")
                .commit()
        }

        // This is the first read of the lazy userPanelImplementation, and it comes after
        // setContentView so the bottom sheet view can be found.
        userPanelImplementation.onStart(savedInstanceState)

        // Null values are skipped; each other language value swaps in a fresh HomeFragment so its
        // text is rebuilt.
        LanguageManager.data.observeSkipNull(this) {
            recreateFragment()
        }

        // This check runs on every onCreate, including after recreation.
        if (reviewFactory.create().shouldAskForReview) {
            ReviewDialog().show(supportFragmentManager, null)
        }

        insetsLiveData.observeSkipNull(this) {
            findViewById<FrameLayout>(R.id.intro_fragment_container).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top system inset becomes the container's top margin, so content starts below
                // the status bar.
                topMargin = it.systemWindowInsetTop
            }
        }

        // Subscribe to the default push topics only once
        lifecycleScope.launchWhenCreated {
            // The flag is set only after all three subscribe calls, so if the coroutine stops
            // before that line the subscriptions are attempted again on a later start.
            if (!ApplicationPreferences().wasFirstTimeSubscribed) {
                subscribeHelper.subscribeToEvent(AppConstants.EVENTS_PUSH_EVENT)
                subscribeHelper.subscribeToEvent(AppConstants.NEWS_PUSH_EVENT)
                subscribeHelper.subscribeToEvent(AppConstants.CHANGES_PUSH_EVENT)

                ApplicationPreferences().wasFirstTimeSubscribed = true
            }
        }
    }

    private fun recreateFragment() {
        // replace removes whatever sits in the container and puts a new HomeFragment in its place.
        supportFragmentManager.beginTransaction()
            .replace(R.id.intro_fragment_container, HomeFragment())
            .commit()
    }

    private val userPanelViewModel: UserPanelViewModel by viewModel()

    private val userPanelImplementation: UserPanelImplementation by lazy {
        UserPanelImplementation(findViewById<FrameLayout>(R.id.bottom_sheet), userPanelViewModel, lifecycleScope)
    }

    val subscribeHelper: SubscribeHelper by inject()

    /**
     * The callback passed here lets navigation open the QR scanner through openQrCodes.
     */
    override val appNavigation: AppNavigation by lazy { OutsideActivityAppNav(this) { openQrCodes() } }

    private val viewInsetsProvider: ViewInsetsProvider by lazy {
        // Wraps the root of the inflated layout, the first child of the content frame; the !!
        // throws if it is read before a layout is set.
        ViewInsetsProvider(findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)!!)
    }

    /**
     * The provider itself is the LiveData of insets.
     */
    override val insetsLiveData: LiveData<Insets> by lazy { viewInsetsProvider }

    private val reviewFactory: ReviewFactory by inject()

    /**
     * userPanel and port are both served by the same implementation object.
     */
    override val userPanel: UserPanel
        get() = userPanelImplementation

    override val port: UserPanelPort
        get() = userPanelImplementation
}
