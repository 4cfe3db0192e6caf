/*
 * Click callback that switches LanguageManager to "de" and then recreates the fragment. The
 * clicked View is never read.
 */
package pl.norririo.treespot.featureSettings

import android.view.View
import kotlin.jvm.internal.Lambda
import pl.norririo.framework.core_database.language.LanguageManager

internal class SettingsFragmentOnViewStateRestored18(
    private val languageManager: LanguageManager,
    private val fragment: SettingsFragment
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        // If the fragment is detached at click time, requireContext throws IllegalStateException.
        languageManager.setLanguage(fragment.requireContext(), "de")
        fragment.recreateFragment()
    }
}
