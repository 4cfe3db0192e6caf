package pl.norririo.treespot.guideModel.trip.detail.content

sealed class TripContentViewEffect {
    /**
     * The content is shown from its top again.
     */
    object ScrollUp : TripContentViewEffect()
}
