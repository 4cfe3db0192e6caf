/*
 * Picks the cluster-item icon for each quest game marker, using the visited drawable for visited
 * items and the regular one otherwise.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import library.admistad.pl.map_library.Clustering.DefaultIconGenerator

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class QuestMapIconGenerator(
    val context: Context,
    val settings: AbstractQuestSettings?,
    val textColor: Int,
    val textSize: Int
) : DefaultIconGenerator<QuestGameMarker>(context) {

    override fun getClusterItemIcon(clusterItem: QuestGameMarker): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(
            when {
                // A drawable id from settings takes priority, and the bundled drawable is used
                // when settings is null or gives null.
                clusterItem.visited -> settings?.questGameVisitedMarker ?: R.drawable.quest_game_visited_marker
                else -> settings?.questGameMarker ?: R.drawable.quest_game_marker
            }
        )
    }
}
