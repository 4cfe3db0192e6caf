/*
 * Generic casting helpers, console printing with optional prefix and suffix, and an identity call
 * returning its receiver.
 */
package pl.norririo.library.kotlinUtils

inline fun <reified T> Any.cast(): T = this as T

inline fun <reified T> Any?.optionalCast(): T? = this as? T

fun Any?.println() = kotlin.io.println(this)

fun Any?.println(prefix: String = "", suffix: String = "") = (prefix + this.toString() + suffix).println()

fun <T> T.exhaustive(): T {
    return this
}
