/*
 * Turns SettingsFragment.navigateToAccessibilityStatement into a Function1 that takes a View and
 * is bound to one fragment instance.
 */
package pl.norririo.treespot.featureSettings

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SettingsFragmentOnViewStateRestored11(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    SettingsFragment::class.java,
    "navigateToAccessibilityStatement",
    "navigateToAccessibilityStatement(Landroid/view/View;)V",
    0
), Function1<View, Unit> {
    /**
     * Forwards the View unchanged. The receiver cast fails if something other than a
     * SettingsFragment was passed in.
     */
    override fun invoke(p1: View) {
        (this.receiver as SettingsFragment).navigateToAccessibilityStatement(p1)
    }
}
