package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.units.distance.Distance

/**
 * Items whose length is shown by loadItemDistance.
 */
interface Distancable {
    val distance: Distance
}
