/*
 * Turns SettingsFragment.navigateToAboutApp into a View callback bound to one fragment instance.
 */
package pl.norririo.treespot.featureSettings

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SettingsFragmentOnViewStateRestored9(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    SettingsFragment::class.java,
    "navigateToAboutApp",
    "navigateToAboutApp(Landroid/view/View;)V",
    0
), Function1<View, Unit> {
    /**
     * The View is forwarded as is. The cast fails if the receiver is not a SettingsFragment.
     */
    override fun invoke(p1: View) {
        (this.receiver as SettingsFragment).navigateToAboutApp(p1)
    }
}
