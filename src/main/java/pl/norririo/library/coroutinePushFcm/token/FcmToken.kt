/*
 * Turns Firebase's asynchronous token request into one suspending call whose result is either the
 * token or the error it met.
 */
package pl.norririo.library.coroutinePushFcm.token

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import pl.norririo.library.coroutinePushFcm.CoroutinePush

sealed class FcmToken {
    class Exists(val token: String) : FcmToken()
    class Error(val throwable: Throwable) : FcmToken()

    companion object {

        /**
         * Reads the Firebase token and registers it: the push listener's onRegistered runs with
         * it. Without Firebase (no google-services configuration, no Play services) the result
         * is an Error.
         */
        suspend fun get(): FcmToken {
            return try {
                // Suspends until the completion listener resumes with the token or throws the
                // task's exception, which the catch below turns into Error.
                val token = suspendCancellableCoroutine<String> { continuation ->
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            continuation.resume(task.result!!)
                        } else {
                            // A failed task that carries no exception still fails, with an
                            // IllegalStateException.
                            continuation.resumeWithException(
                                task.exception ?: IllegalStateException("No Firebase token")
                            )
                        }
                    }
                }
                // This is reached only when a token came back, so the manager and listener learn
                // of it before the caller gets Exists.
                CoroutinePush.onRegistered(token)
                Exists(token)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Error(e)
            }
        }
    }
}
