/*
 * Polymorphic serializable base for search results carrying an optional icon, hint text and
 * selected-result text.
 */
package pl.norririo.library.searchLibrary.result

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

@Polymorphic
@Serializable
abstract class SearchResult : NamedResult {
    abstract val icon: Photo?
    abstract val hintText: Text
    abstract val selectedResultText: Text
    /**
     * subtitleText is left out of encoded output whenever it still equals its null default.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    open val subtitleText: Text? = null
}
