/*
 * Nested city object holding only an optional population.
 */
package pl.norririo.library.weatherEngineLibrary.model

internal class CitySys(
    val population: Long?,
)
