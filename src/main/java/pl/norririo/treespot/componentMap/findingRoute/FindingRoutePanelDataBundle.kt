/*
 * Saves a find-route panel description in a Bundle as a JSON string under one fixed key and reads
 * it back. A new put overwrites the earlier value, and get returns null when nothing was stored.
 */
package pl.norririo.treespot.componentMap.findingRoute

import android.os.Bundle
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.kotlinUtils.serialization.Serialization

class FindingRoutePanelDataBundle(
    val bundle: Bundle = Bundle()
) {

    private val key = "finding_route_data"

    fun put(data: FindRoutePanelDataDescription) {

        bundle.putString(
            key,
            json.encodeToString(data)
        )
    }

    suspend fun get(): FindRoutePanelDataDescription? {
        return bundle.getString(key)
            ?.let {
                // Text that is not valid for this type makes decodeFromString throw rather than
                // return null.
                json.decodeFromString<FindRoutePanelDataDescription?>(it)
            }
    }

    companion object {
        private val json = Serialization.commonJson
    }
}
