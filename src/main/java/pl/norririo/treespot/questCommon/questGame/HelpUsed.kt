/*
 * Parcelable enum recording which kind of help, if any, was used.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class HelpUsed: Parcelable {
    NO_HELP, SHOW_MARKER, MOVE_TO_GAME
}
