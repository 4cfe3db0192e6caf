package pl.norririo.treespot.guideCommon.trip

import kotlin.time.Duration
import pl.norririo.library.units.distance.Distance

/**
 * The longest trip and the longest lasting one, the ends of the trip filters' ranges.
 */
class TripDataDescription(val maxDistance: Distance, val maxDuration: Duration)
