/*
 * Lists the line styles a route segment can be drawn with and turns style names from text into
 * them.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

enum class LineType {
    // All segments of the route will be drawn as contiguous solid line
    NORMAL,

    DASHED,

    SHORT_DASHED,

    WIDE_DASHED,

    DOTTED,

    SQUARED,

    DASHED_DOTTED,

    SQUARED_DOUBLE_DOTTED,

    DASHED_SQUARED,

    DASHED_DOUBLE_SQUARED,
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive; "mid" and any unrecognised name both give DASHED,
         * and no name maps to SQUARED_DOUBLE_DOTTED.
         */
        fun fromString(value: String): LineType {
            return when (value) {
                "mid" -> DASHED
                "solid" -> NORMAL
                "dashed" -> DASHED
                "dashed-dotted" -> DASHED_DOTTED
                "dotted" -> DOTTED
                "square" -> SQUARED
                "da_sq" -> DASHED_SQUARED
                "da_sq_sq" -> DASHED_DOUBLE_SQUARED
                "short" -> SHORT_DASHED
                "wide-dashed" -> WIDE_DASHED
                else -> DASHED
            }
        }
    }
}
