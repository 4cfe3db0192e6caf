/*
 * Callable reference that hands each OfflineDataViewEffect to onNewOfflineDataViewEffect on the
 * SettingsFragment supplied at construction.
 */
package pl.norririo.treespot.featureSettings

import kotlin.jvm.internal.FunctionReferenceImpl
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect

/**
 * Describes the target by owner, name and JVM signature. These must stay in step with the method
 * that invoke calls.
 */
internal class SettingsFragmentOnViewStateRestored7(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    SettingsFragment::class.java,
    "onNewOfflineDataViewEffect",
    "onNewOfflineDataViewEffect(Lpl/norririo/framework/core_treespot_framework/settings/viewModel/offlineData/OfflineDataViewEffect;)V",
    0
), Function1<OfflineDataViewEffect, Unit> {
    /**
     * Fails with ClassCastException if the receiver is not a SettingsFragment.
     */
    override fun invoke(p1: OfflineDataViewEffect) {
        (this.receiver as SettingsFragment).onNewOfflineDataViewEffect(p1)
    }
}
