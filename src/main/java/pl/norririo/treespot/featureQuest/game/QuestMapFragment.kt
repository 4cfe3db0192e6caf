/*
 * Draws the quest game's state on a map. The game screen calls the public methods, which store
 * what they need and queue map work through onMap until the view exists. After that, queued
 * actions run on the map in the order they were called. The start marker, the area polygon and the
 * POI markers each replace what was drawn before, so calling them again redraws instead of adding.
 * The hint button's visibility and the buttons' offset are kept in fields and applied whenever the
 * view exists, and the hint opens a dialog whose confirm button reports back through dialogAction.
 */
package pl.norririo.treespot.featureQuest.game

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.github.coneys.coroutineLocation.provider.getLastLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.CoroutinePermissions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.launch
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.Poi.PoiCreator
import org.koin.android.ext.android.inject
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractMapFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestGameMarker
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestMapIconGenerator
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonMap.tile.AppTileFactory
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.featureQuest.R

/**
 * The map of the quest game: the start marker, the games visited and the one to find (when shown),
 * the game's area, the hint button and the user's position. Calls made before the map exists wait
 * for it.
 */
class QuestMapFragment : AbstractMapFragment() {

    override val layoutId: Int = R.layout.quest_map_layout

    /**
     * Tiles come from the app's tile URL, and offlineMapsPath is passed to the factory as well.
     */
    override val tileFactory: DefaultTileFactory by lazyFragment {
        AppTileFactory(AppConstants.mapTileUrl, requireContext(), offlineMapsPath)
    }

    private val questSettings: AbstractQuestSettings by inject()

    /** Called with the hint dialog's type once the player confirms it. */
    var dialogAction: (DialogType) -> Unit = {}

    /**
     * False until onViewCreated. While it is false, map actions are collected in waitingForMap
     * instead of running.
     */
    private var mapCreated = false
    private val waitingForMap = mutableListOf<(GoogleMap) -> Unit>()

    private var helpType = HelpType.NONE
    private var buttonsTranslation = 0
    /**
     * Kept apart from the marker so that rebind can draw the marker again after it was removed.
     */
    private var startPosition: LatLng? = null
    private var startMarker: Marker? = null
    private var area: Polygon? = null

    /**
     * First used inside a map action in rebindPois, so it is built only after the view and mapView
     * exist.
     */
    private val poiCreator by lazyFragment {
        PoiCreator(
            mapView, requireContext(), GameInfoAdapter(requireContext()),
            iconGenerator = QuestMapIconGenerator(requireContext(), questSettings, android.graphics.Color.WHITE, 12)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set before the flush, so an action queued during the flush runs directly
        // instead of landing in the list that is then cleared.
        mapCreated = true
        waitingForMap.forEach { mapView.runOnMap(it) }
        waitingForMap.clear()
        // The park map is the only layer there is.
        view.findViewById<View>(R.id.map_layer_button).setVisibilityBoolean(false)
        view.findViewById<View>(R.id.location_button).onClick { showUserPosition() }
        view.findViewById<View>(R.id.map_hint_button).onClick { showHint() }
        // Applies any hint visibility and button offset that were set before the view existed.
        applyButtons()
    }

    /**
     * Before onViewCreated the action waits in the list; afterwards it goes straight to runOnMap.
     */
    private fun onMap(action: (GoogleMap) -> Unit) {
        if (mapCreated) mapView.runOnMap(action) else waitingForMap += action
    }

    fun moveCamera(position: LatLng) = onMap { it.animateCamera(CameraUpdateFactory.newLatLngZoom(position, GAME_ZOOM)) }

    fun addStartMarker(latLng: LatLng) {
        startPosition = latLng
        onMap { showStartMarker(it) }
    }

    /**
     * Removes the previous marker first, so repeated calls leave at most one start marker. With no
     * stored start position, none is drawn.
     */
    private fun showStartMarker(map: GoogleMap) {
        startMarker?.remove()
        startMarker = startPosition?.let {
            map.addMarker(MarkerOptions().position(it).icon(BitmapDescriptorFactory.fromResource(questSettings.startMarkerRes)))
        }
    }

    /** The start marker is shown until the player has begun the games. */
    fun rebind(quest: Quest, questState: QuestState) {
        // Any state before the games begin (unknown, waiting for start, arrived at start) keeps
        // the marker, and every other state removes it.
        val beforeGames = questState == QuestState.UNKNOWN || questState == QuestState.WAITING_FOR_START ||
                questState == QuestState.ARRIVED_AT_START
        onMap {
            if (beforeGames) showStartMarker(it) else {
                startMarker?.remove()
                startMarker = null
            }
        }
    }

    /** Markers of the games visited, and of [currentGame] when its marker is to be shown. */
    fun rebindPois(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) {
        // Visited games are flagged true and the current game false. Games without a position are
        // dropped, and the current game is added only when displayMarker is set. For example, two
        // visited games, one of them without a position, plus a hidden current game give one
        // marker.
        val markers = visited.mapNotNull { game -> game.position?.let { QuestGameMarker(it, game, true) } } +
                listOfNotNull(currentGame.position?.takeIf { displayMarker }?.let { QuestGameMarker(it, currentGame, false) })
        // Assigning the whole list replaces the markers drawn before.
        onMap { poiCreator.items = markers }
    }

    /** The circle of [radius] metres around [center] where the game is, or none. */
    fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) = onMap { map ->
        area?.remove()
        // The previous polygon is removed first. A new one is drawn only when show is true and a
        // center is known; otherwise the field becomes null.
        area = if (show && center != null) map.addPolygon(
            PolygonOptions().addAll(circle(center, radius))
                .fillColor(ContextCompat.getColor(requireContext(), questSettings.mapAreaFillColor))
                .strokeColor(ContextCompat.getColor(requireContext(), questSettings.mapAreaStrokeColor))
        ) else null
    }

    fun setHelpListener(helpType: HelpType) {
        this.helpType = helpType
        applyButtons()
    }

    /** Moves the map's buttons up by [translate] pixels, above the panel over the map. */
    fun translateMapButtons(translate: Int) {
        buttonsTranslation = translate
        applyButtons()
    }

    private fun applyButtons() {
        // Returns without effect before the view exists. onViewCreated calls this again, so the
        // stored values still take effect.
        val view = view ?: return
        view.findViewById<View>(R.id.map_hint_button).setVisibilityBoolean(helpType != HelpType.NONE)
        listOf(R.id.map_hint_button, R.id.location_button).forEach {
            // The value is negated because a positive translationY moves a view down. For example,
            // a 200 px panel lifts both buttons by 200 px.
            view.findViewById<View>(it).translationY = -buttonsTranslation.toFloat()
        }
    }

    private fun showHint() {
        // Each help type maps to its dialog settings from questSettings. NONE opens nothing.
        val dialogInfo = when (helpType) {
            HelpType.MOVE_TO_START -> questSettings.MOVE_TO_START
            HelpType.SHOW_MARKER -> questSettings.MARKER_SHOW
            HelpType.MOVE_TO_GAME -> questSettings.RUN_GAME
            HelpType.NONE -> return
        }
        // The tag check stops repeated taps from stacking several hint dialogs.
        if (childFragmentManager.findFragmentByTag(HINT_DIALOG) == null) {
            DialogManager.init(dialogInfo).show(childFragmentManager, HINT_DIALOG)
        }
    }

    /** A hint dialog (also one restored after recreation) confirms through [dialogAction]. */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DialogManager) {
            // Only a dialog whose type has a dialog type gets a listener, and its left button
            // passes that type to dialogAction.
            childFragment.type?.dialogType?.let { type ->
                childFragment.setLeftButtonListener { dialogAction(type) }
            }
        }
    }

    private fun showUserPosition() {
        // Runs in the view's lifecycle scope, so the location lookup is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // On success the camera moves to the last location. Missing permission and any other
            // state each show their own toast.
            when (val state = getLastLocation(CoroutinePermissions.instance)) {
                is LocationState.Success -> moveCamera(LatLng(state.location.latitude, state.location.longitude))
                LocationState.NoPermission -> toast(R.string.location_permission_denied)
                else -> toast(R.string.location_disabled)
            }
        }
    }

    /**
     * The info window is a plain TextView that shows only the game's name.
     */
    private class GameInfoAdapter(private val context: Context) : AbstractClusterInfoAdapter<QuestGameMarker>() {
        override fun getInfoWindow(clusterItem: QuestGameMarker): View =
            TextView(context).apply { text = clusterItem.questGame.name }
    }

    private companion object {
        const val GAME_ZOOM = 17f
        const val HINT_DIALOG = "mapHintDialog"
        /**
         * Approximate metres in one degree of latitude, used to turn the radius into degrees.
         */
        const val EARTH_METRES_PER_DEGREE = 111_320.0

        /** 36 points on the circle of [radius] metres around [center]. */
        fun circle(center: LatLng, radius: Int): List<LatLng> = (0 until 36).map {
            // Angles are ten degrees apart, from 0 to 350, which gives the polygon its 36 corners.
            val angle = Math.toRadians(it * 10.0)
            // The latitude offset is radius divided by metres per degree. The longitude offset is
            // also divided by cos(latitude), because degrees of longitude shrink toward the poles.
            // For example, radius 100 at latitude 60 gives about 0.0009° of latitude and 0.0018°
            // of longitude. Angle 0 points north and 90 points east.
            LatLng(
                center.latitude + radius / EARTH_METRES_PER_DEGREE * cos(angle),
                center.longitude + radius / (EARTH_METRES_PER_DEGREE * cos(Math.toRadians(center.latitude))) * sin(angle)
            )
        }
    }
}
