/*
 * Tests UserAccount sign-in and sign-out with Koin. setUp starts Koin with the application context
 * and runs UserAccountInitialization, after which the test resolves UserAccount and UserStorage
 * from the global container. tearDown stops Koin, because starting it again while running throws.
 * restartedAccount builds a new account over a new storage, to check what was saved and would be
 * read at a later start.
 */
package pl.norririo.library.userAccountLibrary

import kotlinx.serialization.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.userAccountLibrary.storage.UserStorage

@RunWith(RobolectricTestRunner::class)
class UserAccountTest {

    @Serializable
    data class User(val login: String, val token: String)

    /**
     * Supplies the serializer that the storage uses for User and says which field is the token.
     */
    private val configuration = object : UserAccountConfiguration<User> {
        override val serializer = User.serializer()
        override fun getToken(userData: User) = userData.token
    }

    @Before
    fun setUp() {
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        UserAccountInitialization(configuration).initialize()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Resolves the account from the global container on each call, so it is the instance set up in
     * setUp.
     */
    private fun account() = GlobalContext.get().get<UserAccount<User>>()

    /**
     * A new UserStorage over the same application context reads what the first account saved.
     */
    private fun restartedAccount() = UserAccount(UserStorage(RuntimeEnvironment.getApplication(), configuration), configuration)

    @Test
    fun signInKeepsTheSessionAndSignOutEndsIt() {
        val account = account()
        val sessions = mutableListOf<UserSession<User>>()
        // observeForever needs no lifecycle owner; the first entry is the signed-out session
        // present when observing starts.
        account.userSessionLiveData.observeForever { sessions += it }
        assertTrue(account.userSession is UserSession.OnSignedOut)

        account.signIn(User("ala", "t0k3n"))
        val session = account.userSession as UserSession.OnSignedIn
        assertEquals("ala", session.userData.login)
        assertEquals("t0k3n", session.token)
        // The token requests carry and a later start both come from the stored session.
        assertEquals("t0k3n", GlobalContext.get().get<UserStorage<User>>().userAccount?.token)
        assertEquals("ala", (restartedAccount().userSession as UserSession.OnSignedIn).userData.login)

        account.signOut()
        assertEquals("", account.userSession.token)
        // Sign-out clears the stored user, so a restarted account starts signed out.
        assertNull(GlobalContext.get().get<UserStorage<User>>().userAccount)
        assertTrue(restartedAccount().userSession is UserSession.OnSignedOut)
        // Three sessions were seen: signed out at start, signed in, then signed out.
        assertEquals(listOf(false, true, false), sessions.map { it is UserSession.OnSignedIn })
    }
}
