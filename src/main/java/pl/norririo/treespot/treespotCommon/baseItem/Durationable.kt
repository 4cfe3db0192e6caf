/*
 * Contract for items with a kotlin.time Duration, shown by loadItemDuration.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import kotlin.time.Duration

interface Durationable {
    val duration: Duration
}
