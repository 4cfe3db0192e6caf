package pl.norririo.library.kotlinUtils.languages.vocabulary

import pl.norririo.library.kotlinUtils.languages.Language

interface Vocabulary {
    fun getTranslation(key: String, language: Language): Translation?
}

/**
 * The texts a [key] has in one language.
 */
data class Translation(val key: String, val values: List<String>)
