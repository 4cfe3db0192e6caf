/*
 * Builds one Koin module in which each definition is a single, made once on its first get and
 * shared afterwards. The update time networking is built on the Retrofit defined here.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.update.networking.RetrofitUpdateTimeNetworking
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeApi
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The framework's Koin definitions: the Retrofit of the park api (TreespotApplication.baseUrl),
 * the synchronization preferences, the update time check and the route finding
 * (CoreTreespotModuleDefinitions).
 */
object CoreTreespotModule {
    operator fun invoke(): Module = module {
        // CoreTreespotModuleDefinitions adds its definitions to this same module, before the ones
        // below.
        CoreTreespotModuleDefinitions(this)
        single {
            // The base url is read only when the Retrofit is first asked for, so it must be set by
            // then; TreespotApplication's constructor sets it.
            Retrofit.Builder()
                .baseUrl(TreespotApplication.baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build()
        }
        // androidContext() is the application that was given to startKoin.
        single { SynchronizationPreferences(androidContext()) }
        // Takes the shared Retrofit, creates UpdateTimeApi from it and exposes the result only as
        // UpdateTimeNetworking.
        single<UpdateTimeNetworking> { RetrofitUpdateTimeNetworking(get<Retrofit>().create(UpdateTimeApi::class.java)) }
    }
}
