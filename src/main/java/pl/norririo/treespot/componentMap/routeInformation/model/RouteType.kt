/*
 * Lists route modes; typeTag maps each mode to a fixed string, its lowercase name prefixed with
 * "#".
 */
package pl.norririo.treespot.componentMap.routeInformation.model

enum class RouteType {
    ROLLS, FOOT, BIKE, UNKNOWN;

    val typeTag: String
        get() {
            return when (this) {
                ROLLS -> "#rolls"
                FOOT -> "#foot"
                BIKE -> "#bike"
                UNKNOWN -> "#unknown"
            }
        }

}
