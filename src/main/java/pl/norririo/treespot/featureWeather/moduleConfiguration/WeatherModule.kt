/*
 * Provides WeatherViewModel through Koin, with its WeatherLoader resolved from the graph by get().
 */
package pl.norririo.treespot.featureWeather.moduleConfiguration

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.featureWeather.WeatherViewModel

object WeatherModule {

    private val module = module {
        viewModel {
            WeatherViewModel(
                get(),
            )
        }
    }

    /**
     * Returns the single module built when the object initializes.
     */
    operator fun invoke(): Module = module
}
