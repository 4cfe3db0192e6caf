/*
 * Wraps SettingsFragment.onNewOfflineDataViewEffect as a Function1 over OfflineDataViewEffect for
 * the fragment instance given as receiver.
 */
package pl.norririo.treespot.featureSettings

import kotlin.jvm.internal.FunctionReferenceImpl
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect

/**
 * Arity 1, the owner class, the name and the signature identify the handler. Renaming that method
 * requires updating these strings.
 */
internal class SettingsFragmentOnViewStateRestored8(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    SettingsFragment::class.java,
    "onNewOfflineDataViewEffect",
    "onNewOfflineDataViewEffect(Lpl/norririo/framework/core_treespot_framework/settings/viewModel/offlineData/OfflineDataViewEffect;)V",
    0
), Function1<OfflineDataViewEffect, Unit> {
    /**
     * The receiver cast throws unless a SettingsFragment was supplied.
     */
    override fun invoke(p1: OfflineDataViewEffect) {
        (this.receiver as SettingsFragment).onNewOfflineDataViewEffect(p1)
    }
}
