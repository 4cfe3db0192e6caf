package pl.norririo.library.android_utils_library

import android.content.Context
import androidx.annotation.StringRes
import kotlinx.serialization.Serializable

/**
 * Text given either as a ready string or as a string resource, resolved only when shown.
 */
@Serializable
sealed class Text {

    abstract fun getText(context: Context): kotlin.String

    @Serializable
    data class String(val text: kotlin.String) : Text() {
        override fun getText(context: Context): kotlin.String = text
    }

    @Serializable
    data class Resource(@StringRes val resId: Int) : Text() {
        override fun getText(context: Context): kotlin.String = context.getString(resId)
    }
}
