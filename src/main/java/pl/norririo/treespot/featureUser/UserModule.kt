/*
 * Builds the Koin module for the user feature: HTTP-backed repositories and a user manager
 * registered under their interfaces, the screen view models, two request interceptors, and one
 * shared Ktor HttpClient on the OkHttp engine. Constructor dependencies are filled by get(), so
 * Koin resolves each one by type from the container when it first creates the instance.
 */
package pl.norririo.treespot.featureUser

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.featureUser.account.UserAccountViewModel
import pl.norririo.treespot.featureUser.account.history.HttpPointsAcquiredHistoryRepository
import pl.norririo.treespot.featureUser.account.history.PointsAcquiredHistoryRepository
import pl.norririo.treespot.featureUser.account.manager.HttpUserManager
import pl.norririo.treespot.featureUser.account.manager.UserManager
import pl.norririo.treespot.featureUser.httpClient.AndroidDeviceInterceptor
import pl.norririo.treespot.featureUser.httpClient.AuthenticationInterceptor
import pl.norririo.treespot.featureUser.ranking.RankingViewModel
import pl.norririo.treespot.featureUser.ranking.repository.HttpRankingRepository
import pl.norririo.treespot.featureUser.ranking.repository.RankingRepository
import pl.norririo.treespot.featureUser.signIn.SignInViewModel
import pl.norririo.treespot.featureUser.signUp.SignUpViewModel
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel

object UserModule {

    /**
     * The invoke operator lets callers write UserModule(), and each call builds a new Module
     * object.
     */
    operator fun invoke(): Module = module {
        // single keeps one instance per Koin container, and bind also registers it under the
        // interface type, so callers can request RankingRepository.
        single { HttpRankingRepository(get()) } bind RankingRepository::class
        single { HttpUserManager(get()) } bind UserManager::class

        // viewModel definitions go through Android's ViewModel machinery, so each requesting owner
        // keeps its own instance across configuration changes.
        viewModel { RankingViewModel(get(), get()) }
        viewModel { UserPanelViewModel(get()) }
        viewModel { SignInViewModel(get(), get()) }
        viewModel { SignUpViewModel(get(), get()) }
        viewModel { UserAccountViewModel(get(), get()) }

        single { AndroidDeviceInterceptor() }
        single { AuthenticationInterceptor(get()) }
        single { HttpPointsAcquiredHistoryRepository(get()) } bind PointsAcquiredHistoryRepository::class

        // As a single, this client and its OkHttp connection pool are shared by every consumer
        // that asks for HttpClient.
        single {
            // Interceptors are resolved once, when the client is created
            val deviceInterceptor = get<AndroidDeviceInterceptor>()
            val authenticationInterceptor = get<AuthenticationInterceptor>()
            HttpClient(OkHttp) {
                install(JsonFeature) {
                    serializer = KotlinxSerializer(Serialization.commonJson)
                }
                engine {
                    val loggingInterceptor =
                        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
                    config {
                        addInterceptor(loggingInterceptor)
                        // Lets OkHttp retry a request on its own when the connection fails.
                        retryOnConnectionFailure(true)
                    }
                }
                // Runs on every request this client builds, with the device interceptor applied
                // before the authentication interceptor.
                defaultRequest {
                    deviceInterceptor.intercept(this)
                    authenticationInterceptor.intercept(this)
                }
            }
        }
    }
}
