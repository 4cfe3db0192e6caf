/*
 * One-off place detail effects: report a sending error, or open the cumulative map with a policy.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

sealed class PlaceDetailViewEffect {

    object SendingError : PlaceDetailViewEffect()
    class OpenCumulativeMap(val policy: CumulativeMapPolicy) : PlaceDetailViewEffect()

}
