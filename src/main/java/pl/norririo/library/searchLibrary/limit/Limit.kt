package pl.norririo.library.searchLibrary.limit

/**
 * How many results one source may give to a query.
 */
sealed class Limit

object NoLimit : Limit()

class NumberLimit private constructor(val count: Int) : Limit() {

    companion object {
        /**
         * Zero or more gives a limit; any negative number means NoLimit.
         */
        fun of(number: Int): Limit = if (number > -1) NumberLimit(number) else NoLimit
    }
}
