package pl.norririo.framework.core_database.language

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import pl.norririo.framework.core_database.DatabaseApplication

/**
 * The language of the app's texts and of the data read from the databases: "pl" until the user
 * picks another, then the picked one, kept between starts.
 */
class LanguageManager(private val activity: AppCompatActivity) {

    fun changeLanguage(language: String) = setLanguage(activity, language)

    /**
     * Stores [language], applies it to [context]'s resources and tells [data]'s observers.
     */
    fun setLanguage(context: Context, language: String) {
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString(LANGUAGE, language).apply()
        current = language
        val locale = Locale(language)
        Locale.setDefault(locale)
        listOf(context.resources, context.applicationContext.resources).forEach { resources ->
            val configuration = resources.configuration
            configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        mutableData.postValue(language)
    }

    companion object {
        private const val PREFERENCES = "LANGUAGE_PREFERENCES"
        private const val LANGUAGE = "language"
        private const val DEFAULT_LANGUAGE = "pl"

        @Volatile
        private var current: String? = null

        private val mutableData = MutableLiveData<String>()

        /**
         * Each language picked, after it was applied.
         */
        val data: LiveData<String> = mutableData

        val currentLocale: Locale
            @JvmName("currentLocale") get() = Locale(current ?: storedLanguage().also { current = it })

        fun getCurrentLocale(): Locale = currentLocale

        private fun storedLanguage(): String = try {
            DatabaseApplication.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(LANGUAGE, DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE
        } catch (e: UninitializedPropertyAccessException) {
            DEFAULT_LANGUAGE
        }
    }
}
