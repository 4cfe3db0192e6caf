package pl.norririo.treespot.guideCommon.place.repository

/**
 * The place details (bound in Koin; the detail screen reads them through
 * PlaceDetailWithFacebookRepository).
 */
interface PlaceDetailRepository
