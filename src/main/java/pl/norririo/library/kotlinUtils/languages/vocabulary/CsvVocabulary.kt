/*
 * Turns CSV text into rows of key, Polish and English text and serves translation lookups by key
 * and language.
 */
package pl.norririo.library.kotlinUtils.languages.vocabulary

import pl.norririo.library.kotlinUtils.languages.Language

class CsvVocabulary(csvContent: String) : Vocabulary {

    /**
     * Parsed once at construction; a line with under three fields, even a trailing blank one,
     * throws here.
     */
    private val translations = csvContent.lines()
        .map { line -> line.split(",").map { it.trim() } }
        .map { parts ->
            TranslationLine(
                key = parts[0],
                pl = parts[1].capitalize(),
                en = parts[2].capitalize()
            )
        }

    private data class TranslationLine(
        val key: String,
        val pl: String,
        val en: String
    )

    /**
     * Rows sharing a key all count, repeated texts collapse via distinct, and no match or another
     * language gives null.
     */
    override fun getTranslation(key: String, language: Language): Translation? {
        return translations
            .filter { it.key == key }
            .mapNotNull { translationLine ->
                when (language) {
                    Language.POLISH -> translationLine.pl
                    Language.ENGLISH -> translationLine.en
                    else -> null
                }
            }
            .takeIf { it.isNotEmpty() }
            ?.let { Translation(key, it.distinct()) }
    }
}
