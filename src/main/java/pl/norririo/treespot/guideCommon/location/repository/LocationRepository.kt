package pl.norririo.treespot.guideCommon.location.repository

/**
 * The guide's locations (bound in Koin; no screen reads it yet).
 */
interface LocationRepository
