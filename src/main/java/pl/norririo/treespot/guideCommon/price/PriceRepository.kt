package pl.norririo.treespot.guideCommon.price

/**
 * The park's prices (bound in Koin; no screen reads it yet).
 */
interface PriceRepository
