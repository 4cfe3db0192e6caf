/*
 * Click callback that stores the "en" language through LanguageManager and then rebuilds the
 * settings fragment. It ignores the View argument.
 */
package pl.norririo.treespot.featureSettings

import android.view.View
import kotlin.jvm.internal.Lambda
import pl.norririo.framework.core_database.language.LanguageManager

internal class SettingsFragmentOnViewStateRestored17(
    private val languageManager: LanguageManager,
    private val fragment: SettingsFragment
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        // This needs an attached fragment, because requireContext throws otherwise.
        languageManager.setLanguage(fragment.requireContext(), "en")
        fragment.recreateFragment()
    }
}
