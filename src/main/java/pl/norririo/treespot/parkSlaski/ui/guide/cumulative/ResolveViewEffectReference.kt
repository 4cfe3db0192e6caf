/*
 * Wraps the activity's resolveViewEffect as a one-argument function object, so cumulative feature
 * view effects can be passed wherever a Function1 is expected.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import kotlin.jvm.internal.FunctionReferenceImpl
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect

internal class ResolveViewEffectReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        CumulativeMapFeatureActivity::class.java,
        "resolveViewEffect",
        "resolveViewEffect(Lpl/norririo/treespot/componentMap/cumulative/viewData/CumulativeFeatureViewEffect;)V",
        0
    ), Function1<CumulativeFeatureViewEffect, Unit?> {
    /**
     * The receiver is cast to CumulativeMapFeatureActivity on every call, so it must be one.
     */
    override fun invoke(p0: CumulativeFeatureViewEffect) {
        (this.receiver as CumulativeMapFeatureActivity).resolveViewEffect(p0)
    }
}
