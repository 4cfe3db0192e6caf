/*
 * Wraps SettingsFragment.navigateToPolicyPrivacy as a one-argument View callback bound to a single
 * fragment instance.
 */
package pl.norririo.treespot.featureSettings

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SettingsFragmentOnViewStateRestored10(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    SettingsFragment::class.java,
    "navigateToPolicyPrivacy",
    "navigateToPolicyPrivacy(Landroid/view/View;)V",
    0
), Function1<View, Unit> {
    /**
     * The cast throws ClassCastException if the stored receiver is not a SettingsFragment.
     */
    override fun invoke(p1: View) {
        (this.receiver as SettingsFragment).navigateToPolicyPrivacy(p1)
    }
}
