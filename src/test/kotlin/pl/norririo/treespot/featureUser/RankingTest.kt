/*
 * Robolectric tests of the ranking screen, run with the pl qualifier so its texts are Polish.
 * startUserFeature prepares the user module and fresh servers, and a test may then add an account
 * and points on the server before launching RankingHostActivity. The list's rows are read through
 * their view binding once the RecyclerView holds the expected number of children. One test makes
 * the API address unreachable and then restores it, to check the retry path.
 */
package pl.norririo.treespot.featureUser

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.treespot.featureUser.account.manager.UserManager
import pl.norririo.treespot.featureUser.databinding.RowRankingPositionBinding
import pl.norririo.treespot.featureUser.databinding.UserRankingBinding

/** The ranking of all users by their points, from the park API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class, qualifiers = "pl")
class RankingTest {

    @After
    fun finish() = finishTestApplication()

    /**
     * setup() runs create, start and resume. The ranking fragment is added asynchronously, so its
     * rows are read only through rows().
     */
    private fun launch() = Robolectric.buildActivity(RankingHostActivity::class.java).setup().get()

    /**
     * Waits until the list exists and holds exactly count children, then returns it. With a
     * different count the wait does not end early.
     */
    private fun RankingHostActivity.rows(count: Int) =
        waitFor { findViewById<RecyclerView>(R.id.ranking_list)?.takeIf { it.childCount == count } }

    /**
     * Position, letter, name and score joined with single spaces, e.g. "1. l lesnik 70".
     */
    private fun RowRankingPositionBinding.text() = listOf(position, letter, userName, score).joinToString(" ") { it.text }

    @Test
    fun `the ranking shows every user by points with the user's own place`() {
        val server = startUserFeature()
        runBlocking { GlobalContext.get().get<UserManager>().signUp("lesnik", "sekret1", "sekret1", "lesnik@example.com", true) }
        // lesnik now has 70 points. The seeded account spacerowicz shows 55, so lesnik is ranked
        // above it.
        server.userAccounts.addPoints("lesnik", "Gra: Stawy", 70)
        signInWithManager("spacerowicz", "zielonypark")

        val list = launch().rows(2)
        assertEquals("1. l lesnik 70", RowRankingPositionBinding.bind(list.getChildAt(0)).text())
        // The signed-in user's own row shows Ty in place of the login.
        assertEquals("2. s Ty 55", RowRankingPositionBinding.bind(list.getChildAt(1)).text())
        val user = UserRankingBinding.bind(list.rootView.findViewById(R.id.user_ranking))
        assertEquals(View.VISIBLE, user.root.visibility)
        // The separate panel for the user's own place repeats the same values as the user's row in
        // the list.
        assertEquals("2. s Ty 55", listOf(user.position, user.letter, user.userName, user.score).joinToString(" ") { it.text })
    }

    @Test
    fun `a ranking that cannot be loaded offers to try again`() {
        startUserFeature()
        // A park API address this machine cannot find, as without a connection.
        TreespotApplication.baseUrl = "https://unreachable.example/"
        val screen = launch()
        val info = waitFor { screen.findViewById<TextView>(R.id.info_text)?.takeIf { it.visibility == View.VISIBLE } }
        // The error text is read in Polish, as set by the pl qualifier on the class.
        assertEquals("Brak połączenia z internetem", info.text.toString())

        TreespotApplication.baseUrl = "https://park-guide.example/"
        // The retry runs against the restored address, where only the seeded account has points.
        screen.findViewById<View>(R.id.try_again).performClick()
        assertEquals("1. s spacerowicz 55", RowRankingPositionBinding.bind(screen.rows(1).getChildAt(0)).text())
        assertEquals(View.GONE, info.visibility)
        // Nobody is signed in: no place of the user's own.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.user_ranking).visibility)
    }
}
