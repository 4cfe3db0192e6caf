/*
 * Shared helpers for the user feature's Robolectric tests, plus the activities and fragment that
 * host the user panel and the ranking the way the app does. startUserFeature must run first in a
 * test: it waits for the databases, loads the user module, initializes the account library and
 * starts fresh servers, whose handles it returns. waitFor is the common way to wait on
 * asynchronous UI: it idles the main looper and polls until a value appears or ten seconds have
 * passed. PanelHostActivity plays the panel's provider, panel and port all at once, setting its
 * visibility before forwarding each call to the view model.
 */
package pl.norririo.treespot.featureUser

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.findNavController
import org.koin.android.viewmodel.ext.android.viewModel
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.account.manager.UserManager
import pl.norririo.treespot.featureUser.ranking.RankingFragment
import pl.norririo.treespot.featureUser.ranking.RankingPort
import pl.norririo.treespot.featureUser.ranking.RankingViewModel
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelFragment
import pl.norririo.treespot.featureUser.userPanel.UserPanelPort
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel
import stubs.server.StandInServers

/** The user's part of the app's start: its module and account, with the park API stand-in. */
fun startUserFeature(): StandInServers.Handles {
    // The gate is completed before the join, which blocks until the databases' creation job has
    // ended.
    RecordingComponent.databaseGate.complete(Unit)
    runBlocking { TreespotApplication.databasesCreation.join() }
    loadKoinModules(UserModule())
    // Runs after the module is loaded, so the account library is set up on top of the user
    // module's bindings.
    UserAccountInitialization(TreespotUserConfiguration()).initialize()
    // Fresh stand-ins: only the seeded accounts.
    StandInServers.stop()
    return StandInServers.start()
}

/** Signs the user in through the app's user manager, as the sign-in screen does. */
fun signInWithManager(login: String, password: String) {
    // signIn returns a Result. get() gives its value, or null on failure, in which case the !!
    // throws here.
    val userData = runBlocking { GlobalContext.get().get<UserManager>().signIn(login, password) }.get()!!
    // Stores the returned data in the UserAccount, which the UserStorage read by the tests holds.
    GlobalContext.get().get<UserAccount<TreespotUserData>>().signIn(userData)
}

/** Idles the main looper until [value] gives something. */
fun <T : Any> waitFor(value: () -> T?): T {
    // The wait gives up ten seconds after the call.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // Checked after each idle, so a value that posted work produces is seen as soon as that
        // work has run.
        value()?.let { return it }
        // Fails with "Nothing came" only after one last look at value() past the deadline.
        check(System.currentTimeMillis() < end) { "Nothing came" }
        // The short sleep gives work on other threads, such as server calls, time to post results
        // to the main looper.
        Thread.sleep(5)
    }
}

/**
 * Holds the user panel the way the app's activities do: the panel is shown while open, and tells
 * of sign-ins through its view model.
 */
class PanelHostActivity : FragmentActivity(), UserPanelProvider, UserPanel, UserPanelPort, InsetsProvider {
    /**
     * Provided by Koin and tied to this activity.
     */
    override val userPanelViewModel: UserPanelViewModel by viewModel()
    /**
     * Set to true by each open call before it reaches the view model, and to false by close and
     * hidePanel.
     */
    override var isPanelVisible = false
    /**
     * Insets of zero on every side.
     */
    override val insetsLiveData = MutableLiveData(Insets(0, 0, 0, 0))

    /**
     * Looked up in the view hierarchy, so it can only be used once UserPanelFragment's view
     * exists; the commitNow in onCreate ensures that.
     */
    val controller: NavController get() = findNavController(R.id.user_panel_host_fragment)
    /**
     * Null while the controller has no current destination.
     */
    val destination get() = controller.currentDestination?.id

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // commitNow adds the panel fragment before onCreate returns, so its navigation host exists
        // by the time the tests query the controller.
        supportFragmentManager.beginTransaction().add(container.id, UserPanelFragment()).commitNow()
    }

    /**
     * The activity serves as its own panel and port, so every call the panel fragment makes
     * through them arrives at the methods below.
     */
    override val userPanel: UserPanel get() = this
    override val port: UserPanelPort get() = this
    override val loggedInFlow get() = userPanelViewModel.loggedInFlow

    override fun open() = show { userPanelViewModel.open() }
    override fun close() = hidePanel()
    override fun openSignIn(requestCode: RequestCode) = show { userPanelViewModel.openSignIn(requestCode) }
    override fun openSignUp(requestCode: RequestCode) = show { userPanelViewModel.openSignUp(requestCode) }
    override fun openAccount() = show { userPanelViewModel.openAccount() }
    override fun hidePanel() { isPanelVisible = false }
    /**
     * Forwarded to the view model, whose loggedInFlow the sign-in test collects.
     */
    override fun successfullyLoggedIn(requestCode: RequestCode) = userPanelViewModel.successfullyLoggedIn(requestCode)

    /**
     * Marks the panel visible first, then runs the given view model call.
     */
    private fun show(open: () -> Unit) {
        isPanelVisible = true
        open()
    }
}

/**
 * Hosts the ranking: commitNow adds RankingHostFragment to the content view while the activity is
 * being created.
 */
class RankingHostActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().add(android.R.id.content, RankingHostFragment()).commitNow()
    }
}

/** A screen holding the ranking, as its parent fragment gives it the model. */
class RankingHostFragment : Fragment(), RankingPort {
    /**
     * Supplied to RankingFragment through RankingPort, as the comment above says.
     */
    override val rankingViewModel: RankingViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FrameLayout(requireContext()).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A plain commit, so RankingFragment is added only once the main looper runs. This is why
        // the tests wait for the rows.
        childFragmentManager.beginTransaction().add(view.id, RankingFragment()).commit()
    }
}
