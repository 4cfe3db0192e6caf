/*
 * Click callback that sets the app language to "pl" and then recreates the settings fragment. The
 * clicked View is ignored.
 */
package pl.norririo.treespot.featureSettings

import android.view.View
import kotlin.jvm.internal.Lambda
import pl.norririo.framework.core_database.language.LanguageManager

internal class SettingsFragmentOnViewStateRestored16(
    private val languageManager: LanguageManager,
    private val fragment: SettingsFragment
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        // requireContext throws IllegalStateException if the fragment is not attached when
        // clicked.
        languageManager.setLanguage(fragment.requireContext(), "pl")
        fragment.recreateFragment()
    }
}
