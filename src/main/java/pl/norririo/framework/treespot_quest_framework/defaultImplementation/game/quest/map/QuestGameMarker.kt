package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * A quest game on the map; a [visited] one is drawn with the visited marker.
 */
class QuestGameMarker(override val position: LatLng, val questGame: QuestGame, val visited: Boolean) : ClusterItem
