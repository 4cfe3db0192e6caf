package pl.norririo.treespot.guideCommon.modifier

/**
 * [value] is what trip.difficulty holds in the database; UNDEFINED stands for no difficulty.
 */
enum class TripDifficulty(val value: Int) {
    UNDEFINED(0),
    EASY(1),
    MEDIUM(2),
    HARD(3),
}
