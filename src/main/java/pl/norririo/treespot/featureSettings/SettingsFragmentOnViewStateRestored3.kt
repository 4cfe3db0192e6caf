/*
 * Bound reference that passes each SettingsDatabaseViewEffect to
 * SettingsFragment.onNewSettingsDatabaseViewEffect, so code expecting a Function1 can deliver
 * database effects to the fragment.
 */
package pl.norririo.treespot.featureSettings

import kotlin.jvm.internal.FunctionReferenceImpl
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect

/**
 * The arity of 1, the owner class, the name and the JVM signature all describe the same method
 * that invoke calls.
 */
internal class SettingsFragmentOnViewStateRestored3(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    SettingsFragment::class.java,
    "onNewSettingsDatabaseViewEffect",
    "onNewSettingsDatabaseViewEffect(Lpl/norririo/framework/core_treespot_framework/settings/viewModel/database/SettingsDatabaseViewEffect;)V",
    0
), Function1<SettingsDatabaseViewEffect, Unit> {
    /**
     * The cast requires the receiver to be a SettingsFragment.
     */
    override fun invoke(p1: SettingsDatabaseViewEffect) {
        (this.receiver as SettingsFragment).onNewSettingsDatabaseViewEffect(p1)
    }
}
