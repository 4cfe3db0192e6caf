/*
 * Shows that LanguageFunctionBlock runs a block once per key while the language stays the same.
 * After LanguageManager changes the language, the same key runs again once. The finally block
 * switches back to "pl" and restores the JVM default locale, so later tests do not inherit "en".
 */
package pl.norririo.treespot.treespotCommon.language

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger

@RunWith(RobolectricTestRunner::class)
class LanguageFunctionBlockTest {

    @Test
    fun aBlockRunsOncePerKeyUntilTheLanguageChanges() {
        // A LifecycleOwner held in RESUMED, so the block is created against an active lifecycle.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        val block = LanguageFunctionBlock(owner, FunctionBlockScopeLogger())
        val runs = mutableListOf<String>()
        // The second call with the same key is skipped, while a new key runs at once.
        repeat(2) { block.executeOnce("load") { runs += "load" } }
        block.executeOnce("other") { runs += "other" }
        assertEquals(listOf("load", "other"), runs)

        // Saved because changing the language may also change the JVM default locale.
        val defaultLocale = Locale.getDefault()
        val languageManager = LanguageManager(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        try {
            languageManager.changeLanguage("en")
            // Draining the main looper delivers the language change before the key is reused.
            shadowOf(Looper.getMainLooper()).idle()
            repeat(2) { block.executeOnce("load") { runs += "load" } }
            assertEquals(listOf("load", "other", "load"), runs)
        } finally {
            languageManager.changeLanguage("pl")
            shadowOf(Looper.getMainLooper()).idle()
            Locale.setDefault(defaultLocale)
        }
    }
}
