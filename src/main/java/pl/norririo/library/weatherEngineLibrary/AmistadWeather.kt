/*
 * Registers a single CachedWeatherLoader, built on an Api for the given url, as the WeatherLoader
 * in Koin. initialize builds that module, then adds it to a Koin instance that is already running,
 * or starts Koin with it if none is.
 */
package pl.norririo.library.weatherEngineLibrary

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.weatherEngineLibrary.loader.CachedWeatherLoader
import pl.norririo.library.weatherEngineLibrary.loader.WeatherLoader

object AmistadWeather {
    fun initialize(
        context: Context,
        url: String,
    ) {
        val module: Module = createModule(url)

        initializeKoin(
            context = context,
            initModule = module,
        )
    }

    private fun createModule(url: String): Module {
        return module {
            single {
                CachedWeatherLoader(
                    api = Api(url = url),
                )
            } bind WeatherLoader::class
        }
    }

    private fun initializeKoin(
        context: Context,
        initModule: Module,
    ) {
        // Loading into an existing Koin comes first, so a host app that has already started Koin
        // keeps its own setup and modules.
        try {
            loadKoinModules(listOf(initModule))
        } catch (_: IllegalStateException) {
            // Koin has not been started yet, so start it with this module
            startKoin {
                androidContext(context)
                modules(initModule)
            }
        }
    }
}
