/*
 * Items with a name; wordsTable lowercases it, passes it through removePolishSignsAndLowerCase,
 * splits on spaces and drops empty pieces.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import java.util.Locale
import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

interface Named {
    val name: String

    val wordsTable: List<String>
        get() = name.lowercase(Locale.getDefault())
            .removePolishSignsAndLowerCase()
            .split(" ")
            .filter { it.isNotEmpty() }
}
