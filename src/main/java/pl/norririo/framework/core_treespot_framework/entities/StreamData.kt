/*
 * Holds a stream's url and its JSON "type" text; streamType returns HTML for every text and
 * ignores assigned values.
 */
package pl.norririo.framework.core_treespot_framework.entities

import com.squareup.moshi.Json

data class StreamData(
    var url: String,
    @Json(name = "type")
    var typeValue: String
) {
    var streamType: StreamType = StreamType.HTML
        get() {
            return when (typeValue) {
                StreamType.HTML.tag -> StreamType.HTML
                else -> StreamType.HTML
            }
        }
}
