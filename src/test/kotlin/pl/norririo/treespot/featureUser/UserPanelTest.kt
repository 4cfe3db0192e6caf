/*
 * Robolectric tests of the user panel in Polish, each launching PanelHostActivity against servers
 * that startUserFeature resets before every test. The helpers wait for a navigation destination,
 * type into fields and read errors from TextInputLayouts. Results are checked three ways: in the
 * UI, in the stored UserStorage account, and against the server's account records. Every launched
 * controller is destroyed after the test, before the application is finished.
 */
package pl.norririo.treespot.featureUser

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.library.userAccountLibrary.storage.UserStorage
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import stubs.server.StandInServers

/** The user panel of the park API's accounts: sign-in, sign-up with the rules, the account, and moving between them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class, qualifiers = "pl")
class UserPanelTest {
    /**
     * The handles of the servers started for this test. Tests use them to ask the account server
     * about a token.
     */
    private lateinit var server: StandInServers.Handles

    @Before
    fun start() {
        server = startUserFeature()
    }

    /** The panels launched: destroyed at the end, so no frame of theirs (a late layout) runs in the next test's setup. */
    private val launched = mutableListOf<ActivityController<PanelHostActivity>>()

    @After
    fun finish() {
        // Paused, stopped and destroyed in that order, so each activity goes through its normal
        // teardown.
        launched.forEach { it.pause().stop().destroy() }
        finishTestApplication()
    }

    /**
     * The account held in UserStorage, or null when no one is signed in.
     */
    private fun storedUser() = GlobalContext.get().get<UserStorage<TreespotUserData>>().userAccount

    private fun launch() = Robolectric.buildActivity(PanelHostActivity::class.java).also { launched += it }.setup().get()

    /**
     * Waits until the navigation controller's current destination has the given id. takeIf returns
     * the activity itself or null, so the wait ends only on a match.
     */
    private fun PanelHostActivity.at(destination: Int) = waitFor { takeIf { this.destination == destination } }
    private fun PanelHostActivity.text(id: Int) = findViewById<TextView>(id)
    /**
     * The layout's error text, or null when no error is set.
     */
    private fun PanelHostActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()
    private fun PanelHostActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Each pair is a field id and the text to set in that field.
     */
    private fun PanelHostActivity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, value) -> text(id).text = value }

    @Test
    fun `signing in with the seeded account keeps the session and shows the account`() {
        val panel = launch()
        val loggedIn = mutableListOf<RequestCode>()
        // Collects every request code that loggedInFlow emits, while the panel's lifecycle scope
        // is active.
        panel.lifecycleScope.launch { panel.loggedInFlow.collect { loggedIn += it } }
        panel.openSignIn(RequestCode("quest_home"))
        panel.at(R.id.signInFragment)
        panel.type(R.id.user_login to "spacerowicz", R.id.password to "zielonypark")
        panel.click(R.id.sign_in_button)

        panel.at(R.id.userAccountFragment)
        // The token kept in storage is one the server maps back to spacerowicz.
        assertEquals("spacerowicz", server.userAccounts.loginOf(storedUser()?.token))
        // Emitted exactly once, carrying the request code given when the sign-in was opened.
        assertEquals(listOf(RequestCode("quest_home")), loggedIn)
        assertEquals("spacerowicz", panel.text(R.id.username_value).text.toString())
    }

    @Test
    fun `a wrong password and an empty login are shown on the sign-in screen`() {
        val panel = launch()
        panel.open()
        panel.at(R.id.signInFragment)
        panel.type(R.id.user_login to "spacerowicz", R.id.password to "zlehaslo")
        panel.click(R.id.sign_in_button)
        // The wait ends once the error view holds non-empty text.
        assertEquals("Nieprawidłowy login lub hasło", waitFor { panel.text(R.id.error_view).text.toString().ifEmpty { null } })

        // The server names the empty field; the message above the form is then shown empty.
        panel.type(R.id.user_login to "")
        panel.click(R.id.sign_in_button)
        assertEquals("Podaj login", waitFor { panel.error(R.id.user_login_layout) })
        assertNull(panel.error(R.id.password_layout))
        assertEquals(View.VISIBLE, panel.text(R.id.error_view).visibility)
        assertEquals("", panel.text(R.id.error_view).text.toString())
        // The failed attempts stored no account.
        assertNull(storedUser())
        assertEquals(R.id.signInFragment, panel.destination)
    }

    @Test
    fun `sign-up shows the server's form errors, then with the rules accepted makes the account`() {
        val panel = launch()
        panel.openSignUp(RequestCode("quest_home"))
        panel.at(R.id.signUpFragment)
        // Every field breaks a rule: the login is too short, the password too short, the
        // confirmation differs and the e-mail has no valid form.
        panel.type(R.id.user_login to "ab", R.id.password to "tajne", R.id.confirm_password to "tajne2", R.id.email to "zly-adres")
        panel.click(R.id.sign_up_button)
        assertEquals("Login musi mieć co najmniej 3 znaki", waitFor { panel.error(R.id.user_login_layout) })
        assertEquals("Hasło musi mieć co najmniej 6 znaków", panel.error(R.id.password_layout))
        assertEquals("Hasła nie są takie same", panel.error(R.id.confirm_password_layout))
        assertEquals("Nieprawidłowy adres e-mail", panel.error(R.id.email_layout))

        // Ticking the rules opens their page first; accepting it ticks the box.
        panel.click(R.id.rules)
        panel.at(R.id.questRulesFragment)
        // Here R.id.rules is looked up on the rules screen as a WebView. The wait ends once data
        // has been loaded into it.
        val page = waitFor { shadowOf(panel.findViewById<WebView>(R.id.rules)).lastLoadDataWithBaseURL }
        assertTrue(page.data, "Regulamin" in page.data)
        panel.click(R.id.agree_button)
        panel.at(R.id.signUpFragment)
        // Back on the sign-up form, R.id.rules is the checkbox, and it becomes checked
        // asynchronously.
        waitFor { panel.findViewById<CheckBox>(R.id.rules).takeIf { it.isChecked } }

        panel.type(R.id.user_login to "lesna_ola", R.id.password to "sekret1", R.id.confirm_password to "sekret1", R.id.email to "ola@example.com")
        panel.click(R.id.sign_up_button)
        panel.at(R.id.userAccountFragment)
        assertEquals("lesna_ola", storedUser()?.login)
    }

    @Test
    fun `the panel moves between its screens and hides from the last one`() {
        val panel = launch()
        // The panel starts on the empty destination until a screen is opened.
        assertEquals(R.id.emptyFrag, panel.destination)
        panel.open()
        panel.at(R.id.signInFragment)
        panel.click(R.id.to_sign_up_button)
        panel.at(R.id.signUpFragment)

        panel.onBackPressed()
        panel.at(R.id.signInFragment)
        // Going back from sign-up to sign-in leaves the panel visible.
        assertTrue(panel.isPanelVisible)
        panel.onBackPressed()
        panel.at(R.id.emptyFrag)
        // Going back from sign-in returns to the empty destination and hides the panel.
        assertFalse(panel.isPanelVisible)

        panel.open()
        panel.at(R.id.signInFragment)
        panel.click(R.id.close_button)
        assertFalse(panel.isPanelVisible)
    }
}
