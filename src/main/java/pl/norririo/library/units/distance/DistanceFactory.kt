package pl.norririo.library.units.distance

/**
 * What [Distance.factory] hands out; distances themselves are made with the toDistance and
 * unit extensions of DistanceKt.
 */
object DistanceFactory
