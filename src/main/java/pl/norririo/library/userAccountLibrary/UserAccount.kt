package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.userAccountLibrary.storage.UserStorage

/**
 * The signed-in user. The session lives in UserStorage, so it outlasts the process; it starts as
 * the stored one.
 */
class UserAccount<T : Any>(
    private val storage: UserStorage<T>,
    private val configuration: UserAccountConfiguration<T>,
) {
    var userSession: UserSession<T> = createSession(storage.userAccount)
        private set

    private val mutableUserSessionLiveData = MutableLiveData(userSession)

    /**
     * Holds the current session and gets a new value on every sign in and sign out.
     */
    val userSessionLiveData: LiveData<UserSession<T>> = mutableUserSessionLiveData

    fun signIn(userData: T) {
        storage.userAccount = userData
        changeSession(createSession(userData))
    }

    fun signOut() {
        storage.userAccount = null
        changeSession(UserSession.OnSignedOut())
    }

    private fun changeSession(session: UserSession<T>) {
        userSession = session
        mutableUserSessionLiveData.changeValue(session)
    }

    private fun createSession(userData: T?): UserSession<T> =
        if (userData == null) UserSession.OnSignedOut()
        else UserSession.OnSignedIn(userData, configuration.getToken(userData))
}
