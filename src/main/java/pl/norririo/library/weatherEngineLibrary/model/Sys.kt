/*
 * Wraps the single pod string read from a sys block.
 */
package pl.norririo.library.weatherEngineLibrary.model

import androidx.annotation.Keep

@Keep
class Sys(val pod: String)
