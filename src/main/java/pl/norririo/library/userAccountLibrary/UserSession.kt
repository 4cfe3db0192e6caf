package pl.norririo.library.userAccountLibrary

/**
 * token is empty when no one is signed in.
 */
sealed class UserSession<T : Any>(val token: String) {
    class OnSignedIn<T : Any>(val userData: T, token: String) : UserSession<T>(token)

    class OnSignedOut<T : Any> : UserSession<T>("")
}
