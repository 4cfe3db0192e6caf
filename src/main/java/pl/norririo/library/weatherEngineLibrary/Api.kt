/*
 * Holds the service url and a search radius that defaults to 10.0.
 */
package pl.norririo.library.weatherEngineLibrary

data class Api(
    val url: String,
    val radius: Double = 10.0,
)
