/*
 * Day labels from Weather.getDateType; OTHER is any day outside today and the next two.
 */
package pl.norririo.library.weatherEngineLibrary

enum class DateType {
    NOW,
    TODAY,
    TOMORROW,
    THE_DAY_AFTER_TOMORROW,
    OTHER,
}
