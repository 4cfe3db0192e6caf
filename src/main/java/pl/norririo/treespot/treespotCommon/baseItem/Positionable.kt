/*
 * Gives an item a LatLngAlt position; hasPosition is false when latitude or longitude is exactly
 * 0.0.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.latLngAlt.LatLngAlt

interface Positionable {

    val position: LatLngAlt

    val hasPosition: Boolean
        get() = position.latitude != 0.0 && position.longitude != 0.0
}
