/*
 * Maps each TurnType to the arrow icon, spoken-text string and map marker resources for a turn.
 * Each when covers the whole enum, so adding a TurnType will not compile until all three mappings
 * get a branch.
 */
package pl.norririo.library.navigationViewLibrary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import pl.norririo.library.navigationEngine.landmark.TurnType

@DrawableRes
fun getIconResource(turnType: TurnType): Int = when (turnType) {
    TurnType.LEFT -> R.drawable.ic_arrow_left
    TurnType.RIGHT -> R.drawable.ic_arrow_right
    TurnType.STRAIGHT -> R.drawable.ic_arrow_straight
}

@StringRes
fun getTextResource(turnType: TurnType): Int = when (turnType) {
    TurnType.LEFT -> R.string.turn_left
    TurnType.RIGHT -> R.string.turn_right
    TurnType.STRAIGHT -> R.string.go_straight
}

/**
 * The map marker of a turn command.
 */
@get:DrawableRes
val TurnType.markerResource: Int
    get() = when (this) {
        TurnType.LEFT -> R.drawable.turn_left_marker
        TurnType.RIGHT -> R.drawable.turn_right_marker
        TurnType.STRAIGHT -> R.drawable.turn_straight_marker
    }
