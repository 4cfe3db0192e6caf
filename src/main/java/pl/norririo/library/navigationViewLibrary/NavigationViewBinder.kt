/*
 * Pushes navigation state into the views inside one container view. This covers the info message,
 * distance and time remaining with arrival clock time, current speed, per-mode travel times and
 * the walk/bike/car selector. Every method looks up its views by id on each call, and the class
 * keeps no state besides containerView, so the screen reflects only the latest arguments. Both
 * setNavigation and bindTimeToEnd change the visibility of time_to_end_icon, so whichever of them
 * runs last decides it. Durations are formatted in the default locale's language, falling back to
 * English when Language.fromCode finds no match.
 */
package pl.norririo.library.navigationViewLibrary

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

import kotlinx.android.extensions.LayoutContainer

import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.toStringSecond
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.setTintColorResource
import pl.norririo.library.view_utils_library.showView

/**
 * Implements LayoutContainer by exposing the passed view as containerView. Each id looked up below
 * is searched for in that view's hierarchy.
 */
class NavigationViewBinder(
    override val containerView: View,
) : LayoutContainer {


    /**
     * The finish state wins over errors: with isFinish true the end-of-route text shows even if
     * isError is also true. An error message needs both isError true and a non-null locationError;
     * any other combination hides the text with evanesceView.
     */
    fun bindInfoText(isFinish: Boolean, isError: Boolean, locationError: LocationError?) {
        if (isFinish) {
            containerView.findViewById<View>(R.id.info_text).showView()
            containerView.findViewById<TextView>(R.id.info_text)
                .setText(containerView.context.getString(R.string.end_of_the_route))
        } else {
            when {
                isError && locationError != null -> {
                    containerView.findViewById<View>(R.id.info_text).showView()
                    // The when over LocationError has a branch per value, so text is always
                    // assigned; a new LocationError value needs its own branch here.
                    val text: String = when (locationError) {
                        LocationError.NO_PERMISSION ->
                            containerView.context.getString(R.string.location_permission_denied)
                        LocationError.LOCATION_DISABLED ->
                            containerView.context.getString(R.string.location_disabled)
                        LocationError.NO_LOCATION ->
                            containerView.context.getString(R.string.the_location_not_found)
                        LocationError.OUT_OF_ROUTE ->
                            containerView.context.getString(R.string.you_are_out_of_route)
                    }
                    containerView.findViewById<TextView>(R.id.info_text).setText(text)
                }
                else -> {
                    containerView.findViewById<View>(R.id.info_text).evanesceView()
                }
            }
        }
    }

    fun bindDistanceToEnd(
        isNavigating: Boolean,
        distance: Distance?,
    ) {
        // A null distance hides the value and its icon even while navigating, the same as not
        // navigating.
        if (isNavigating && distance != null) {
            containerView.findViewById<View>(R.id.distance_to_end).showView()
            containerView.findViewById<View>(R.id.distance_to_end_icon).showView()
            containerView.findViewById<TextView>(R.id.distance_to_end).text =
                distance.toStringKmMetres()
        } else {
            containerView.findViewById<View>(R.id.distance_to_end).evanesceView()
            containerView.findViewById<View>(R.id.distance_to_end_icon).evanesceView()
        }
    }

    fun bindTimeToEnd(
        isNavigating: Boolean,
        duration: Duration?,
    ) {
        if (isNavigating && duration != null) {
            containerView.findViewById<View>(R.id.time_to_end).showView()
            containerView.findViewById<View>(R.id.time_to_end_icon).showView()
            containerView.findViewById<View>(R.id.text_separator).showView()
            // The pattern gives a 24-hour clock in the default time zone. The date is not shown,
            // so an arrival after midnight reads as an early time, e.g. 23:50 plus 20 minutes
            // prints 00:10.
            val simpleDateFormat = SimpleDateFormat("HH:mm")
            // Clock time of arrival: now plus the remaining duration
            val currentTime = System.currentTimeMillis().milliseconds + duration
            // Example: now 14:20 and a duration of 35 minutes gives an arrival of 14:55. The text
            // becomes the formatted duration followed by "(14:55)".
            val date: String = simpleDateFormat.format(Date(currentTime.toLong(DurationUnit.MILLISECONDS)))
            containerView.findViewById<TextView>(R.id.time_to_end).text =
                "${duration.toStringSecond(Language.fromCode(Locale.getDefault().language)
                    ?: Language.ENGLISH)} ($date)"
        } else {
            // The separator is hidden together with the time, so it never shows without the time.
            containerView.findViewById<View>(R.id.text_separator).evanesceView()
            containerView.findViewById<View>(R.id.time_to_end).evanesceView()
            containerView.findViewById<View>(R.id.time_to_end_icon).evanesceView()
        }
    }

    fun bindWalkTimeToEnd(
        duration: Duration?,
    ) {
        // With a null duration only the mode label is shown. Otherwise the label is followed by a
        // newline, a space and the duration. These three mode methods set only the text;
        // setNavigation controls visibility and colour.
        containerView.findViewById<TextView>(R.id.text_walk).text = if (duration != null)
            "${containerView.context.getString(R.string.walk)}\n ${duration.toStringSecond(Language.fromCode(Locale.getDefault().language)
                ?: Language.ENGLISH)}" else containerView.context.getString(R.string.walk)
    }

    fun bindBikeTimeToEnd(
        duration: Duration?,
    ) {
        // Same layout as the walk label, for the bike entry.
        containerView.findViewById<TextView>(R.id.text_bike).text = if (duration != null)
            "${containerView.context.getString(R.string.bike)}\n ${duration.toStringSecond(Language.fromCode(Locale.getDefault().language)
                ?: Language.ENGLISH)}" else containerView.context.getString(R.string.bike)
    }

    fun bindCarTimeToEnd(
        duration: Duration?,
    ) {
        // Same layout as the walk label, for the car entry.
        containerView.findViewById<TextView>(R.id.text_car).text = if (duration != null)
            "${containerView.context.getString(R.string.car)}\n ${duration.toStringSecond(Language.fromCode(Locale.getDefault().language)
                ?: Language.ENGLISH)}" else containerView.context.getString(R.string.car)
    }

    fun bindCurrentSpeed(isNavigating: Boolean, currentSpeed: Double?) {
        // toInt truncates toward zero, so 12.9 is shown as "12 km /h". These views are hidden with
        // hideView, whereas the distance and time views use evanesceView.
        if (isNavigating && currentSpeed != null) {
            containerView.findViewById<View>(R.id.speed_icon).showView()
            containerView.findViewById<View>(R.id.speed_text).showView()
            containerView.findViewById<TextView>(R.id.speed_text).text =
                "${currentSpeed.toInt()} km /h"
        } else {
            containerView.findViewById<View>(R.id.speed_icon).hideView()
            containerView.findViewById<View>(R.id.speed_text).hideView()
        }
    }

    fun setNavigation(
        isNavigating: Boolean,
        isError: Boolean,
        navigationType: NavigationType,
        canChangeNavigationType: Boolean = true,
    ) {

        // All three icons and labels are first reset to dark gray. After this, only the mode
        // matched below is highlighted, so switching modes leaves no stale highlight.
        containerView.findViewById<ImageView>(R.id.image_walk)
            .setTintColorResource(R.color.dark_gray)

        containerView.findViewById<ImageView>(R.id.image_bike)
            .setTintColorResource(R.color.dark_gray)

        containerView.findViewById<ImageView>(R.id.image_car)
            .setTintColorResource(R.color.dark_gray)

        containerView.findViewById<TextView>(R.id.text_walk).setTextColor(loadColor(containerView.context, R.color.dark_gray))
        containerView.findViewById<TextView>(R.id.text_bike).setTextColor(loadColor(containerView.context, R.color.dark_gray))
        containerView.findViewById<TextView>(R.id.text_car).setTextColor(loadColor(containerView.context, R.color.dark_gray))

        // Shows or hides the time icon by isNavigating alone. A later bindTimeToEnd call with a
        // null duration hides it again.
        if (isNavigating) {
            containerView.findViewById<View>(R.id.time_to_end_icon).showView()
        } else {
            containerView.findViewById<View>(R.id.time_to_end_icon).evanesceView()
        }
        // The selector, with its icons, labels and both dividers, appears only when changing mode
        // is allowed and there is no error. Otherwise all eight views are hidden together.
        if (canChangeNavigationType && !isError) {
            containerView.findViewById<View>(R.id.image_walk).showView()
            containerView.findViewById<View>(R.id.image_bike).showView()
            containerView.findViewById<View>(R.id.image_car).showView()
            containerView.findViewById<View>(R.id.text_walk).showView()
            containerView.findViewById<View>(R.id.text_bike).showView()
            containerView.findViewById<View>(R.id.text_car).showView()
            containerView.findViewById<View>(R.id.divider1).showView()
            containerView.findViewById<View>(R.id.divider2).showView()
        }
        else
        {
            containerView.findViewById<View>(R.id.image_walk).hideView()
            containerView.findViewById<View>(R.id.image_bike).hideView()
            containerView.findViewById<View>(R.id.image_car).hideView()
            containerView.findViewById<View>(R.id.text_walk).hideView()
            containerView.findViewById<View>(R.id.text_bike).hideView()
            containerView.findViewById<View>(R.id.text_car).hideView()
            containerView.findViewById<View>(R.id.divider1).hideView()
            containerView.findViewById<View>(R.id.divider2).hideView()
        }
        // This when is a statement with no else branch. If navigationType equals none of the three
        // types, no mode is highlighted and time_to_end_icon keeps whatever drawable it had
        // before.
        when (navigationType) {
            NavigationTypes.foot -> {
                containerView.findViewById<ImageView>(R.id.time_to_end_icon).setImageResource(R.drawable.ic_directions_walk)
                // colorSecondary is resolved from the current theme via getAttrColorRes. The same
                // resource tints the icon and, through loadColor, colours the label.
                containerView.findViewById<ImageView>(R.id.image_walk)
                    .setTintColorResource(containerView.context.getAttrColorRes(R.attr.colorSecondary))
                containerView.findViewById<TextView>(R.id.text_walk).setTextColor(
                    loadColor(
                        containerView.context,
                        containerView.context.getAttrColorRes(R.attr.colorSecondary)
                    )
                )
            }
            NavigationTypes.bike -> {
                containerView.findViewById<ImageView>(R.id.time_to_end_icon).setImageResource(R.drawable.ic_directions_bike)
                containerView.findViewById<ImageView>(R.id.image_bike)
                    .setTintColorResource(containerView.context.getAttrColorRes(R.attr.colorSecondary))
                containerView.findViewById<TextView>(R.id.text_bike).setTextColor(
                    loadColor(
                        containerView.context,
                        containerView.context.getAttrColorRes(R.attr.colorSecondary)
                    )
                )
            }
            NavigationTypes.car -> {
                containerView.findViewById<ImageView>(R.id.time_to_end_icon).setImageResource(R.drawable.ic_directions_car)
                containerView.findViewById<ImageView>(R.id.image_car)
                    .setTintColorResource(containerView.context.getAttrColorRes(R.attr.colorSecondary))
                containerView.findViewById<TextView>(R.id.text_car).setTextColor(
                    loadColor(
                        containerView.context,
                        containerView.context.getAttrColorRes(R.attr.colorSecondary)
                    )
                )
            }
        }
    }

    /**
     * hideBottomPanel and showBottomPanel only toggle the sliding view's visibility. The bound
     * values inside it are kept, so showing it again needs no rebinding.
     */
    fun hideBottomPanel() {
        containerView.findViewById<View>(R.id.sliding).hideView()
    }

    fun showBottomPanel() {
        containerView.findViewById<View>(R.id.sliding).showView()
    }


}
