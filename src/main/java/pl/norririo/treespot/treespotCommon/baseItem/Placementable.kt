/*
 * Adds a street address, city name and postal code to a positioned item.
 */
package pl.norririo.treespot.treespotCommon.baseItem

interface Placementable : Positionable {

    val address: String

    val cityName: String

    val postalCode: String
}
