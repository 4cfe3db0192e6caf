/*
 * Mutable value holder pairing an integer type and radius with latitude and longitude.
 */
package pl.norririo.framework.treespot_quest_framework.converter

data class Area(var type: Int, var lat: Double, var lon: Double, var radius: Int)
