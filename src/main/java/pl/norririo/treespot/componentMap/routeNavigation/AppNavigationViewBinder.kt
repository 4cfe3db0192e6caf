/*
 * Binds navigation state onto views inside containerView: an info message, the distance and time
 * remaining with the estimated arrival clock time, the current speed, and the bottom panel. Each
 * bind method takes flags plus nullable values and either fills and shows its views or hides them.
 * Every call looks its views up again by id. The only state the methods share is containerView, so
 * callers may invoke them in any order. The one overlap is the time icon, which both setNavigation
 * and bindTimeToEnd toggle.
 */
package pl.norririo.treespot.componentMap.routeNavigation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.milliseconds
import kotlinx.android.extensions.LayoutContainer
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.LocationError
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.toStringSecond
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.R

class AppNavigationViewBinder(override val containerView: View) : LayoutContainer {
    fun bindInfoText(
        isFinish: Boolean,
        isError: Boolean,
        locationError: LocationError?
    ) {
        // Finishing takes priority over any location error. The error message appears only when
        // isError is set and an error value is supplied; otherwise the text view goes through
        // evanesceView.
        if (isFinish) {
            containerView.findViewById<TextView>(R.id.info_text).let {
                showView(it)
                it.text = containerView.context.getString(R.string.end_of_the_route)
            }
        } else if (isError && locationError != null) {
            containerView.findViewById<TextView>(R.id.info_text).let {
                showView(it)
                // This when is exhaustive over the four LocationError values, so adding a value to
                // that enum forces a new branch here.
                val text = when (locationError) {
                    LocationError.NO_PERMISSION -> containerView.context.getString(R.string.location_permission_denied)
                    LocationError.LOCATION_DISABLED -> containerView.context.getString(R.string.location_disabled)
                    LocationError.NO_LOCATION -> containerView.context.getString(R.string.the_location_not_found)
                    LocationError.OUT_OF_ROUTE -> containerView.context.getString(R.string.you_are_out_of_route)
                }
                it.text = text
            }
        } else {
            containerView.findViewById<TextView>(R.id.info_text).let {
                evanesceView(it)
            }
        }
    }

    fun bindDistanceToEnd(
        isNavigating: Boolean,
        distance: Distance?
    ) {
        if (isNavigating && distance != null) {
            containerView.findViewById<TextView>(R.id.distance_to_end).let {
                showView(it)
                it.text = distance.toStringKmMetres()
            }
            containerView.findViewById<ImageView>(R.id.distance_to_end_icon).let {
                showView(it)
            }
        } else {
            containerView.findViewById<TextView>(R.id.distance_to_end).let {
                evanesceView(it)
            }
            containerView.findViewById<ImageView>(R.id.distance_to_end_icon).let {
                evanesceView(it)
            }
        }
    }

    fun bindTimeToEnd(isNavigating: Boolean, duration: Duration?) {
        if (isNavigating && duration != null) {
            containerView.findViewById<TextView>(R.id.time_to_end).let {
                showView(it)
            }
            containerView.findViewById<ImageView>(R.id.time_to_end_icon).let {
                showView(it)
            }
            // Without an explicit locale or zone, this pattern formats a 24-hour clock time in the
            // default time zone.
            val parser = SimpleDateFormat("HH:mm")
            // Arrival is now plus the remaining duration; for example, at 14:50 with 25 minutes
            // left this formats as 15:15.
            val arriveTime =
                parser.format(
                    Date(
                        (System.currentTimeMillis().milliseconds + duration)
                            .toLongMilliseconds()
                    )
                )
            containerView.findViewById<TextView>(R.id.time_to_end).let {
                // Shows the duration in the device language, or in English when Language.fromCode
                // returns null, followed by the arrival time in parentheses.
                it.text = duration.toStringSecond(
                    Language.fromCode(Locale.getDefault().language) ?: Language.ENGLISH
                ) + " (" + arriveTime + ")"
            }
        } else {
            containerView.findViewById<TextView>(R.id.time_to_end).let {
                evanesceView(it)
            }
            containerView.findViewById<ImageView>(R.id.time_to_end_icon).let {
                evanesceView(it)
            }
        }
    }


    fun bindCurrentSpeed(isNavigating: Boolean, currentSpeed: Double?) {
        if (isNavigating && currentSpeed != null) {
            containerView.findViewById<ImageView>(R.id.speed_icon).let {
                showView(it)
            }
            containerView.findViewById<TextView>(R.id.speed_text).let {
                showView(it)
                // toInt truncates, so a speed of 12.9 shows as "12 km /h"; the value is printed as
                // passed in.
                it.text =
                    "${currentSpeed.toInt()} km /h"
            }
        } else {
            // Unlike the other bind methods, the speed views are hidden with hideView rather than
            // evanesceView.
            containerView.findViewById<ImageView>(R.id.speed_icon).let {
                hideView(it)
            }
            containerView.findViewById<TextView>(R.id.speed_text).let {
                hideView(it)
            }

        }
    }

    /**
     * The time icon shown here is also toggled by bindTimeToEnd, so whichever of the two methods
     * runs last decides its visibility.
     */
    fun setNavigation(
        isNavigating: Boolean,
        isError: Boolean,
        navigationType: NavigationType,
    ) {
        if (isNavigating) {
            containerView.findViewById<ImageView>(R.id.time_to_end_icon).let {
                showView(it)
            }
        } else {
            containerView.findViewById<ImageView>(R.id.time_to_end_icon).let {
                evanesceView(it)
            }

        }
    }

    /**
     * Both panel methods act on the ConstraintLayout with the id sliding.
     */
    fun hideBottomPanel() {
        containerView.findViewById<ConstraintLayout>(R.id.sliding).let {
            hideView(it)
        }
    }

    fun showBottomPanel() {
        containerView.findViewById<ConstraintLayout>(R.id.sliding).let {
          showView(it)
        }

    }
}
