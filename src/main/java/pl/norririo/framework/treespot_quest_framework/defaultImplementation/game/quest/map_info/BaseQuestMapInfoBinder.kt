/*
 * Fills a quest info panel with the message and buttons for the current QuestState, and shows the
 * distance to the target. Views are looked up once from itemView and may be absent, so every
 * update is null-safe. The constructor attaches a compass observer to the context's lifecycle,
 * which also creates the lazy CompassManager right away. bind sets the text and buttons together,
 * while rebindDistance updates only the distance line and can be called on its own.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope

import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.library.compass_view.provider.CompassLifecycleObserver
import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.units.distance.getMeters
import pl.norririo.library.view_utils_library.onClick

open class BaseQuestMapInfoBinder(
    itemView: View,
    val context: Context,
    private val coroutineScope: CoroutineScope,
    private val locationRequest: LocationRequest,
    private val suspendPermissions: SuspendPermissions
) {
    private var position: LatLng? = null

    private val compassManager: CompassManager by lazy {
        CompassManager(
            context,
            coroutineScope,
            locationRequest,
            suspendPermissions
        )
    }

    private val navigateToStart: View? = itemView.findViewById(R.id.navigate_to_start)
    private val startGame: View? = itemView.findViewById(R.id.start_game)
    private val infoText: TextView? = itemView.findViewById(R.id.title)
    private val distance: TextView? = itemView.findViewById(R.id.distance)

    /**
     * The cast throws ClassCastException if the context is not a LifecycleOwner, for example an
     * application context.
     */
    init {
        (context as LifecycleOwner).lifecycle.addObserver(CompassLifecycleObserver(compassManager))
    }

    fun bind(state: QuestState, position: LatLng) {
        this.position = position
        bindInfoText(state)
        bindButtons(state, position)
    }

    open fun rebindDistance(distance: Int) {
        bindDistance(distance)
    }

    protected open fun bindInfoText(state: QuestState) {
        // WAITING_FOR_START is compared as a value while READY_TO_PLAY is matched by type; every
        // other state gets the go-to-game-location message.
        when (state) {
            QuestState.WAITING_FOR_START -> {
                infoText?.text = context.getString(R.string.msg_quest_go_to_start)
            }
            is QuestState.READY_TO_PLAY -> {
                infoText?.text = context.getString(R.string.msg_quest_arrived_at_start)
            }
            else -> {
                infoText?.text = context.getString(R.string.msg_quest_go_to_game_location)
            }
        }
    }

    protected open fun bindButtons(state: QuestState, position: LatLng) {
        // At most one of the two buttons is visible, and in any other state both are hidden.
        if (state == QuestState.WAITING_FOR_START) {
            navigateToStart?.visibility = View.VISIBLE
        } else {
            navigateToStart?.visibility = View.GONE
        }

        if (state is QuestState.READY_TO_PLAY) {
            startGame?.visibility = View.VISIBLE
        } else {
            startGame?.visibility = View.GONE
        }

        // The listener set here captures this call's position, so each bind points navigation at
        // the latest position, converted to the navigation library's LatLng type.
        navigateToStart?.let {
            it.onClick {
                context.startGoogleMapNavigation(
                    position.let { one ->
                        pl.norririo.library.latLngAlt.LatLng.create(
                            one.latitude,
                            one.longitude
                        )
                    }
                )
            }
        }
    }

    protected open fun bindDistance(distanceValue: Int) {
        // 0 means the distance is not known yet
        if (distanceValue == 0) {
            distance?.text = context.getString(R.string.unknown_distance)
            return
        }
        // Any nonzero value, including a negative one, is formatted through the units library.
        distance?.text = distanceValue.getMeters().toStringKmMetres()
    }
}
