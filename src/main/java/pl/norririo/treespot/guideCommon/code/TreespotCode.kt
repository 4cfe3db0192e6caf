/*
 * Sorts a scanned or typed code into an item id, a web URL or an unknown value, and stores the raw
 * text in a Bundle under one key so it can be parsed again.
 */
package pl.norririo.treespot.guideCommon.code

import android.os.Bundle
import android.util.Patterns
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Www

sealed class TreespotCode private constructor(
    val rawCode: String
) {
    fun toBundle(bundle: Bundle = Bundle()) = bundle.apply {
        putString(key, rawCode)
    }

    companion object {
        private const val key = "TreespotCode"
        fun from(bundle: Bundle): TreespotCode {
            // A Bundle without the key yields the default, which then goes through the same
            // parsing as any other text.
            val code = bundle.getString(key, "")
            return from(code)
        }

        fun from(code: String): TreespotCode {
            // Any "#" marks the code as an item id, even when the rest of the text looks like a
            // URL.
            return if (code.contains("#")) {
                tryToCreateTreespotId(code)
            } else {
                tryToCreateUrl(code)
            }
        }

        private fun tryToCreateUrl(code: String) = if (Patterns.WEB_URL.matcher(code).matches()) {
            Url(Www(code))
        } else {
            Unknown(code)
        }

        /**
         * Only the text after the last "#" is used, and every character except digits and dots is
         * removed. For example, "tree#12a" gives "12" and then Id(12), while "#1.2" keeps its dot,
         * cannot become an Int and so falls back to Unknown.
         */
        private fun tryToCreateTreespotId(code: String) = code
            .split("#")
            .last()
            .replace("[^\\d.]".toRegex(), "")
            .toIntOrNull()
            ?.let { ItemId(it) }
            ?.let { Id(it) }
            ?: Unknown(code)
    }

    class Url(val url: Www) : TreespotCode(url.url)

    class Id(val itemId: ItemId) : TreespotCode("#${itemId.rawValue}") {
        override fun toString() = "Id ${itemId.rawValue}"
    }

    class Unknown(rawCode: String) : TreespotCode(rawCode)
}
