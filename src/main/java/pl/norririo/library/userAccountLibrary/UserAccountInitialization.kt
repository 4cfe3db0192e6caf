package pl.norririo.library.userAccountLibrary

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import pl.norririo.library.userAccountLibrary.storage.UserStorage

/**
 * Puts one UserStorage and one UserAccount for the app's user data into the running Koin, which
 * must have been started with the application's context.
 */
class UserAccountInitialization<T : Any>(
    private val configuration: UserAccountConfiguration<T>,
) {
    fun initialize() {
        loadKoinModules(module {
            single { UserStorage(androidContext(), configuration) }
            single { UserAccount(get<UserStorage<T>>(), configuration) }
        })
    }
}
