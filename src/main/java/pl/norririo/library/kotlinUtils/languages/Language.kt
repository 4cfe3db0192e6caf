/*
 * Lists the supported languages with their two-letter codes and looks one up by code, ignoring
 * case.
 */
package pl.norririo.library.kotlinUtils.languages

import kotlinx.serialization.Serializable

/**
 * Encoded through LanguageCodeSerializer; the serializer() the plugin generates returns that same object.
 */
@Serializable(with = LanguageCodeSerializer::class)
enum class Language(val languageCode: String) {
    POLISH("PL"),
    ENGLISH("EN"),
    FRENCH("FR"),
    GERMAN("DE"),
    ITALIAN("IT"),
    CZECH("CS"),
    SLOVAK("SK"),
    RUSSIAN("RU"),
    LITHUANIAN("LT"),
    ROMANIAN("RO"),
    UKRAINIAN("UK");


    companion object {
        fun fromCode(code: String): Language? {
            // The input is upper-cased before comparing, so "pl" finds POLISH; an unknown code
            // returns null.
            return values().find { it.languageCode == code.toUpperCase() }
        }
    }
}
