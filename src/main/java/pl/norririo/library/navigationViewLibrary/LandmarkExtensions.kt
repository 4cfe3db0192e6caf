/*
 * Builds the spoken sentence for the upcoming navigation command. The wording depends on which
 * Landmark subtype poi is, and each sentence includes the distance formatted by toStringKmMetres.
 * Object and Attraction produce identical sentences. A top-level wrapper exposes the same logic
 * with the command passed as an ordinary argument.
 */
package pl.norririo.library.navigationViewLibrary

import android.content.Context
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.landmark.Landmark

fun NextCommand.generateTextToSpeech(context: Context) = when (poi) {
    is Landmark.Object -> "${context.getString(R.string.interesting_place)} ${context.getString(R.string.navigation_in).toLowerCase()} ${distance.toStringKmMetres()}"
    is Landmark.Cross -> buildString {
        append(context.getString(R.string.crossroads))
        append(" ")
        append("${context.getString(R.string.navigation_in).toLowerCase()} ${distance.toStringKmMetres()}")
    }
    is Landmark.Turn -> buildString {
        // Turns are phrased in reverse order: the "in" phrase and distance come first, not
        // lowercased, followed by the turn text and then the street name when it is neither null
        // nor blank.
        var text = context.getString(getTextResource(poi.turnType))
        val street = poi.name
        if (street.isNullOrBlank().not()) {
            text += " $street"
        }
        append(context.getString(R.string.navigation_in))
        append(" ")
        append(distance.toStringKmMetres())
        append(" ")
        append(text)
    }
    is Landmark.Finish -> "${context.getString(R.string.end_of_the_route)} ${context.getString(R.string.navigation_in).toLowerCase()} ${distance.toStringKmMetres()}"
    is Landmark.Attraction -> "${context.getString(R.string.interesting_place)} ${context.getString(R.string.navigation_in).toLowerCase()} ${distance.toStringKmMetres()}"
}

/**
 * Both functions would otherwise compile to the static signature generateTextToSpeech(NextCommand,
 * Context) in the same file class, so the wrapper needs a distinct JVM name.
 */
@JvmName("generateTextToSpeechFor")
fun generateTextToSpeech(nextCommand: NextCommand, context: Context) = nextCommand.generateTextToSpeech(context)
