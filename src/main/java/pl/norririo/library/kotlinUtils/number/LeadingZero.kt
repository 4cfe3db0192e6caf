/*
 * Pads 1 to 9 with a zero, so 7 gives "07"; 0 stays "0".
 */
package pl.norririo.library.kotlinUtils.number

fun Number.withLeadingZero(): String {
    return when (this) {
        in 1..9 -> "0$this"
        else -> this.toString()
    }
}
