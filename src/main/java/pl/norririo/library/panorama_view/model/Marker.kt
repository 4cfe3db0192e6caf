/*
 * Named marker point; reversedY mirrors y, so y 0.25 gives 0.75.
 */
package pl.norririo.library.panorama_view.model

class Marker(
    val name: String,
    val x: Double,
    val y: Double,
    val itemId: Int? = null
) {
    val reversedY: Double get() = 1.0 - y
}
