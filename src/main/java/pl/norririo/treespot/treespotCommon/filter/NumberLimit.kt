/*
 * A Limit holding a maximum count, built only through of(); zero or more gives a NumberLimit, and
 * any negative number gives NoLimit.
 */
package pl.norririo.treespot.treespotCommon.filter

class NumberLimit private constructor(val count: Int) : Limit() {

    companion object {
        fun of(number: Int): Limit {
            return when {
                number > -1 -> NumberLimit(number)
                else -> NoLimit
            }
        }
    }
}
