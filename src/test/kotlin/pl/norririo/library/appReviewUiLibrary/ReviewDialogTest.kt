/*
 * Exercises ReviewDialog inside a Robolectric activity, with Koin holding AppReviewUiModule and
 * the review factory pointed at a local server that records request bodies. The configuration
 * needs one happy session and setUp runs it, so every test starts with a review due. Clicks go
 * through the real views, and idle() drains the paused main looper after each one so posted view
 * and fragment work finishes before the next assertion.
 */
package pl.norririo.library.appReviewUiLibrary

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.appReviewUiLibrary.initialization.AppReviewUiModule

@RunWith(RobolectricTestRunner::class)
class ReviewDialogTest {

    private val received = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var factory: ReviewFactory
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        server.createContext("/api/reviews") { exchange ->
            received += exchange.requestBody.reader().readText()
            exchange.sendResponseHeaders(201, -1)
            exchange.close()
        }
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(AppReviewUiModule())
        }
        factory = AppReviewConfiguration("http://127.0.0.1:${server.address.port}/api/", "pl.app", "1.0", false)
            .initializeFactory(HappySessionConfig(1, 1.milliseconds))
        // The theme is set on the activity before setup(), so the dialog's Material views inflate
        // under a Material Components theme.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }
            .setup().get()
        happySession()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    private fun happySession() = runBlocking { factory.create().applicationStarted() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show() = ReviewDialog().also {
        it.show(activity.supportFragmentManager, "review")
        // show() only queues the fragment transaction; idling runs it, so requireView() works
        // afterwards.
        idle()
    }

    private fun ReviewDialog.view(id: Int): View = requireView().findViewById(id)

    private fun ReviewDialog.click(id: Int) {
        view(id).performClick()
        idle()
    }

    private fun ReviewDialog.title() = (view(R.id.review_dialog_title) as TextView).text.toString()

    @Test
    fun likeLeadsToTheStorePageAndAsksNoMore() {
        assertTrue(factory.create().shouldAskForReview)
        val dialog = show()
        assertEquals("Podoba ci się nasza aplikacja?", dialog.title())

        dialog.click(R.id.review_like_button)
        assertEquals(View.VISIBLE, dialog.view(R.id.review_dialog_positive_root).visibility)
        assertEquals(activity.getString(R.string.msg_positive_rate), dialog.title())
        dialog.click(R.id.review_positive_ok_button)

        assertFalse(dialog.isAdded)
        // Confirming opens the store page for the app's own package through a market URI. Once the
        // app is liked, the next happy session no longer makes a review due.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        happySession()
        assertFalse(factory.create().shouldAskForReview)
    }

    @Test
    fun dislikeOpensTheFormThatSendsTheReview() {
        val dialog = show()
        dialog.click(R.id.review_dislike_button)
        assertEquals(View.VISIBLE, dialog.view(R.id.review_dialog_form_root).visibility)
        assertEquals(View.GONE, dialog.view(R.id.review_like_button).visibility)

        // Back from the form returns to the rating screen.
        dialog.dialog!!.onBackPressed()
        idle()
        assertEquals(View.GONE, dialog.view(R.id.review_dialog_form_root).visibility)
        // Back from the form leaves the dialog open, so the dislike button can be clicked again to
        // reopen the form.
        assertTrue(dialog.isAdded)
        dialog.click(R.id.review_dislike_button)

        // A review without a comment is not sent.
        (dialog.view(R.id.review_form_email_value) as TextView).text = "a@b.pl"
        dialog.click(R.id.review_send_button)
        // The send may finish outside the main looper, so the test waits briefly and idles before
        // checking that nothing reached the server and the dialog stayed open.
        Thread.sleep(200)
        idle()
        assertTrue(received.isEmpty())
        assertTrue(dialog.isAdded)

        (dialog.view(R.id.review_form_comment_value) as TextView).text = "Mapa się nie ładuje"
        dialog.click(R.id.review_send_button)
        // Polls for up to five seconds, idling every 20 ms, until the request completes and the
        // dismissal has run on the main looper. The assertion below fails if the dialog is still
        // added at the deadline.
        val deadline = System.currentTimeMillis() + 5000
        while (dialog.isAdded && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertFalse(dialog.isAdded)
        assertEquals(activity.getString(R.string.thank_you_for_reporting), ShadowToast.getTextOfLatestToast())
        // received.single() also serves as the failure message, showing the whole body if the
        // expected email and comment pair is missing.
        assertTrue(received.single(), received.single().contains("\"email\":\"a@b.pl\",\"comment\":\"Mapa się nie ładuje\""))
    }

    @Test
    fun laterAsksAgainAfterTheNextSessionsNeverDoesNot() {
        show().click(R.id.review_ask_later_button)
        // Later closes the current question. With a threshold of one, a single further happy
        // session makes a review due again, while the don't-ask button dismisses the dialog and
        // keeps the question from coming back.
        assertFalse(factory.create().shouldAskForReview)
        happySession()
        assertTrue(factory.create().shouldAskForReview)

        val dialog = show()
        dialog.click(R.id.dont_ask_me_button)
        assertFalse(dialog.isAdded)
        happySession()
        assertFalse(factory.create().shouldAskForReview)
    }
}
