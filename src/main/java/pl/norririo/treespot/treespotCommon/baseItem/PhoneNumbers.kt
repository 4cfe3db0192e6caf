/*
 * Wraps phone number strings for display and calling. openDialer acts on the count: several
 * numbers open a PhoneDialog chooser, one opens the dialer directly, and none does nothing.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context

import androidx.fragment.app.FragmentManager

import pl.norririo.framework.core.phoneDialog.PhoneDialog
import pl.norririo.library.android_utils_library.openDialer

@JvmInline
value class PhoneNumbers(val numbers: List<String>) {

    val isEmpty: Boolean
        get() = numbers.isEmpty()

    val isNotEmpty: Boolean
        get() = numbers.isNotEmpty()

    fun openDialer(context: Context, fragmentManager: FragmentManager) {
        if (numbers.size > 1) {
            PhoneDialog.create(ArrayList(numbers))
                .show(fragmentManager, "phoneDialog")
        } else if (numbers.size == 1) {
            context.openDialer(numbers[0])
        }
    }

    fun toPrettyString(): String = buildString {
        numbers.forEachIndexed { i, s ->
            if (i < numbers.size - 1) {
                // Only entries before the last get ", ", so ["123", "456"] gives "123, 456", one
                // number gives itself, and an empty list gives "".
                append("$s, ")
            } else {
                append(s)
            }
        }
    }
}
