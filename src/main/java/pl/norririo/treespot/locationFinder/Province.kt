/*
 * Supported provinces, each with the numeric id sent to location searches.
 */
package pl.norririo.treespot.locationFinder

enum class Province(val id: Int) {
	Zachodniopomorskie(104401),
	Malopolskie(224459)
}
