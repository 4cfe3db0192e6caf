/*
 * Recycler view holder that fills one navigation command item from a NextCommand. It switches on
 * the landmark subtype to set the category icon, a category label with the distance in
 * parentheses, the optional direction icon and the main instruction text. Every view is looked up
 * by id on each bind. Because holders are recycled, every outer branch sets command_icon
 * visibility explicitly, so no visibility is carried over from a previous item. Text comes through
 * the private getString, which uses the container view's context.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import kotlinx.android.extensions.LayoutContainer
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationViewLibrary.R
import pl.norririo.library.navigationViewLibrary.getIconResource
import pl.norririo.library.navigationViewLibrary.getTextResource
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import kotlin.math.abs

class NavigationViewHolder(override val containerView: ViewGroup) : BaseViewHolder<NextCommand>(containerView), LayoutContainer {
    override fun bind(position: Int, entity: NextCommand) {
        when (val poi = entity.poi) {
            is Landmark.Object -> {
                containerView.findViewById<View>(R.id.command_icon).hideView()
                containerView.findViewById<ImageView>(R.id.command_category_icon).setImageResource(R.drawable.ic_command_category_place)
                containerView.findViewById<TextView>(R.id.command_category_text).text = "${getString(R.string.interesting_place)} (${entity.distance.toStringKmMetres()})"
                // Object shows the landmark's own name as the main text, whereas Attraction builds
                // a sentence with the distance instead.
                containerView.findViewById<TextView>(R.id.next_command).text = poi.name
            }
            is Landmark.Cross -> {
                // Starts empty, so if none of the angle ranges below matches, the sentence ends
                // with only the crossroad phrase.
                var text = ""
                containerView.findViewById<ImageView>(R.id.command_category_icon).setImageResource(R.drawable.ic_command_category_crossroads)
                containerView.findViewById<TextView>(R.id.command_category_text).text = "${getString(R.string.crossroads)} (${entity.distance.toStringKmMetres()})"
                // abs folds negative angles onto the same scale before classification. Angles from
                // 135 to 225 inclusive mean straight, below 135 means left, and above 225 means
                // right. For example, -100 becomes 100 and shows a left arrow, 200 hides the icon
                // for straight, and 300 shows a right arrow. Note that -300 also becomes 300 and
                // gives right.
                val angle = abs(poi.angle)
                when {
                    angle >= 135 && angle <= 225 -> {
                        containerView.findViewById<View>(R.id.command_icon).hideView()
                        text = getString(R.string.go_straight).toLowerCase()
                    }
                    angle < 135 -> {
                        containerView.findViewById<View>(R.id.command_icon).showView()
                        containerView.findViewById<ImageView>(R.id.command_icon).setImageResource(R.drawable.ic_arrow_left)
                        text = getString(R.string.turn_left).toLowerCase()
                    }
                    angle > 225 -> {
                        containerView.findViewById<View>(R.id.command_icon).showView()
                        containerView.findViewById<ImageView>(R.id.command_icon).setImageResource(R.drawable.ic_arrow_right)
                        text = getString(R.string.turn_right).toLowerCase()
                    }
                }
                // capitalize uppercases only the first letter of the crossroad phrase, while the
                // direction word was already lowercased above.
                containerView.findViewById<TextView>(R.id.next_command).text = "${getString(R.string.at_the_crossroad).capitalize()} $text"
            }
            is Landmark.Turn -> {
                // The same turn-type icon fills both the category icon and the command icon.
                val resource = getIconResource(poi.turnType)
                containerView.findViewById<ImageView>(R.id.command_category_icon).setImageResource(resource)
                containerView.findViewById<TextView>(R.id.command_category_text).text = "${getString(R.string.turn2)} (${entity.distance.toStringKmMetres()})"
                containerView.findViewById<View>(R.id.command_icon).showView()
                containerView.findViewById<ImageView>(R.id.command_icon).setImageResource(resource)
                // Only the turn instruction is shown; the street name used by the spoken text is
                // not added here.
                val text = getString(getTextResource(poi.turnType))
                containerView.findViewById<TextView>(R.id.next_command).text = text
            }
            is Landmark.Finish -> {
                containerView.findViewById<View>(R.id.command_icon).hideView()
                containerView.findViewById<ImageView>(R.id.command_category_icon).setImageResource(R.drawable.ic_command_category_finish)
                containerView.findViewById<TextView>(R.id.command_category_text).text = "${getString(R.string.end_of_the_route)} (${entity.distance.toStringKmMetres()})"
                // The main text repeats the end-of-route label with the distance in parentheses,
                // in the same form as the category label above.
                containerView.findViewById<TextView>(R.id.next_command).text = "${getString(R.string.end_of_the_route)} ${getString(R.string.navigation_in).toLowerCase()} (${entity.distance.toStringKmMetres()})"
            }
            is Landmark.Attraction -> {
                containerView.findViewById<View>(R.id.command_icon).hideView()
                containerView.findViewById<ImageView>(R.id.command_category_icon).setImageResource(R.drawable.ic_command_category_place)
                containerView.findViewById<TextView>(R.id.command_category_text).text = "${getString(R.string.interesting_place)} (${entity.distance.toStringKmMetres()})"
                // Unlike the category label, this sentence puts the distance after the lowercased
                // "in" phrase without parentheses.
                containerView.findViewById<TextView>(R.id.next_command).text = "${getString(R.string.interesting_place)} ${getString(R.string.navigation_in).toLowerCase()} ${entity.distance.toStringKmMetres()}"
            }
        }
    }

    /**
     * Resolves strings through the container view's context, so the holder needs no separately
     * supplied Context.
     */
    private fun getString(@StringRes id: Int) =
            containerView.context.getString(id)
}
