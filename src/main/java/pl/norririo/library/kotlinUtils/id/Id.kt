/*
 * Extends Random with id(), which returns a fresh random UUID as text.
 */
package pl.norririo.library.kotlinUtils.id

import java.util.UUID
import kotlin.random.Random

fun Random.id() = UUID.randomUUID().toString()
