/*
 * Finds a drawable whose resource name is the icon code with a leading underscore, so code abc is
 * looked up as _abc in the context's package.
 */
package pl.norririo.library.weatherEngineLibrary.translator

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class IconTranslator(private val context: Context) {

    fun getIcon(icon: String): Drawable? {
        val id = context.resources.getIdentifier("_$icon", "drawable", context.packageName)
        // getIdentifier gives 0 for an unknown name, and that maps to null.
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
