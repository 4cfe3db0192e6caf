/*
 * Builds Ktor Parameters by applying the given block to a new ParametersBuilder and returning the
 * built result.
 */
package pl.norririo.library.httpClient.parameters

import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder

fun buildParameters(block: ParametersBuilder.() -> Unit): Parameters {
    return ParametersBuilder().apply(block).build()
}
