/*
 * Click callback that applies the "cs" language through LanguageManager and then recreates the
 * fragment. The View parameter goes unused.
 */
package pl.norririo.treespot.featureSettings

import android.view.View
import kotlin.jvm.internal.Lambda
import pl.norririo.framework.core_database.language.LanguageManager

internal class SettingsFragmentOnViewStateRestored19(
    private val languageManager: LanguageManager,
    private val fragment: SettingsFragment
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        // Runs before recreateFragment, so the rebuild starts only after the language has been
        // set.
        languageManager.setLanguage(fragment.requireContext(), "cs")
        fragment.recreateFragment()
    }
}
