/*
 * Wraps the activity's resolveNavigationViewEffect as a one-argument function object, so
 * navigation view effects can be handed to any consumer that takes a Function1.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import kotlin.jvm.internal.FunctionReferenceImpl
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewEffect

internal class ResolveNavigationViewEffectReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        CumulativeMapFeatureActivity::class.java,
        "resolveNavigationViewEffect",
        "resolveNavigationViewEffect(Lpl/norririo/treespot/componentMap/navigation/viewData/MapNavigationViewEffect;)V",
        0
    ), Function1<MapNavigationViewEffect, Unit?> {
    /**
     * The receiver must be a CumulativeMapFeatureActivity, because it is cast on each call and any
     * other receiver fails here.
     */
    override fun invoke(p0: MapNavigationViewEffect) {
        (this.receiver as CumulativeMapFeatureActivity).resolveNavigationViewEffect(p0)
    }
}
