package pl.norririo.library.userAccountLibrary

import kotlinx.serialization.KSerializer

/**
 * What the library needs to know of the app's user data T: how it is stored and which token the
 * server gave the signed-in user.
 */
interface UserAccountConfiguration<T : Any> {
    val serializer: KSerializer<T>

    fun getToken(userData: T): String
}
