package pl.norririo.framework.core.destination

import android.os.Parcelable

/**
 * Builds the screens to open, in order: the first replaces the start screen, the rest go on top.
 * Parcelable, so it can travel in an activity's extras.
 */
interface DestinationCreator : Parcelable {
    fun navigate(): List<Destination>
}
