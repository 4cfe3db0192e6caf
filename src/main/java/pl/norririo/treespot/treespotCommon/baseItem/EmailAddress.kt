/*
 * Wraps an e-mail string; isValid matches it against Android's EMAIL_ADDRESS pattern, and writeTo
 * hands it to openEmail.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import android.util.Patterns
import pl.norririo.library.android_utils_library.openEmail

@JvmInline
value class EmailAddress(val address: String) {
    fun isValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(address).matches()

    fun writeTo(context: Context) {
        context.openEmail(email = address)
    }
}
