/*
 * Parses a panorama's JSON content into markers placed by x and y, each of which may be linked to
 * an item.
 */
package pl.norririo.treespot.guideRepository.multimedia

import org.json.JSONObject
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.PanoramaContent

data class JsonPanoramaMarker(
    override val name: String,
    override val x: Double,
    override val y: Double,
    override val itemId: ItemId?,
) : PanoramaContent.PanoramaMarker

/**
 * A panorama's multimedia_content: {"markers": [{"name", "x", "y", "itemId"}], "northOffset"}; null
 * when the panorama has none.
 */
internal fun String.toPanoramaContent(): JsonPanoramaContent? {
    // Non-blank text that is not JSON makes JSONObject throw JSONException.
    if (isBlank()) return null
    val json = JSONObject(this)
    // Without a markers array the range below is empty, so markers!! only runs when the array
    // exists.
    val markers = json.optJSONArray("markers")
    return JsonPanoramaContent(
        markers = (0 until (markers?.length() ?: 0)).map { index ->
            val marker = markers!!.getJSONObject(index)
            // x and y are required, and getDouble throws when either is missing; a missing name
            // gives an empty string; an itemId that is missing or null gives no item.
            JsonPanoramaMarker(
                name = marker.optString("name"),
                x = marker.getDouble("x"),
                y = marker.getDouble("y"),
                itemId = if (marker.isNull("itemId")) null else ItemId(marker.getInt("itemId")),
            )
        },
        northOffset = json.optDouble("northOffset", 0.0),
    )
}
