/*
 * Keeps a set of string names in shared preferences under one key, with a membership check, adding
 * or removing one name, and clearing the whole set.
 */
package pl.norririo.framework.core_treespot_framework.util

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationCache : Preferences("BASE_APPLICATION_PREFERENCES", TreespotApplication.application){

    fun contains(name : String) : Boolean{
         return prefs.getStringSet(CACHE, HashSet<String>())?.contains(name) ?: false
    }

    fun add(name : String){
        // The stored set is copied before it is changed, because the set returned by
        // SharedPreferences must not be modified; apply writes asynchronously.
        prefs.getStringSet(CACHE, HashSet<String>())!!.toHashSet().let {
            it.add(name)
            editor.putStringSet(CACHE, it).apply()
        }
    }

    fun remove(name : String){
        prefs.getStringSet(CACHE, HashSet<String>())!!.toHashSet().let {
            it.remove(name)
            editor.putStringSet(CACHE, it).apply()
        }
    }

    fun clear() {
        editor.putStringSet(CACHE, emptySet()).apply()
    }

    companion object{
        const val CACHE = "BASE_APPLICATION_CACHE"
    }
}
