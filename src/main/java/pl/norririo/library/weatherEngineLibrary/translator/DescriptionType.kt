/*
 * Chooses between the short and the long string resource for wind direction labels.
 */
package pl.norririo.library.weatherEngineLibrary.translator

enum class DescriptionType {
    SHORT, LONG
}
