package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * One shared preferences file; subclasses declare their values as delegated properties, e.g.
 * `var seen by BoolPref("seen", false)`. Writes are applied asynchronously, reads see them at once.
 */
abstract class Preferences(preferencesName: String, context: Context) {

    protected val prefs: SharedPreferences =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    /**
     * A new editor on every access: changes made through one must be applied on that same one.
     */
    protected val editor: SharedPreferences.Editor
        get() = prefs.edit()

    inner class BoolPref(private val key: String, private val default: Boolean) : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = prefs.getBoolean(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
            editor.putBoolean(key, value).apply()
    }

    inner class StringPref(private val key: String, private val default: String) : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String = prefs.getString(key, default) ?: default

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) =
            editor.putString(key, value).apply()
    }
}
