package pl.norririo.framework.core.destination

import android.os.Bundle

/**
 * Key of the navigation destination id in extras and arguments.
 */
const val NAVIGATION_DESTINATION_KEY = "navigation_destination"

/**
 * Key of the DestinationCreator in an activity's extras.
 */
const val DESTINATION_CREATOR_KEY = "destination_creator"

fun Bundle.putNavigationDestination(destination: Int): Bundle =
    apply { putInt(NAVIGATION_DESTINATION_KEY, destination) }

/**
 * Null when the bundle names no destination.
 */
fun Bundle.getNavigationDestination(): Int? =
    if (containsKey(NAVIGATION_DESTINATION_KEY)) getInt(NAVIGATION_DESTINATION_KEY) else null

fun Bundle.getDestinationCreator(): DestinationCreator? {
    classLoader = DestinationCreator::class.java.classLoader
    return getParcelable(DESTINATION_CREATOR_KEY)
}
