/*
 * Converts a Landmark to and from JSON text through the one shared Serialization.commonJson
 * instance.
 */
package pl.norririo.treespot.landmarkExtension

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.navigationEngine.landmark.Landmark

object LandmarkMapper {

	fun asJson(landmark: Landmark): String {
		return Serialization.commonJson.encodeToString(landmark)
	}
	fun fromJson(json: String): Landmark {
		// Throws when the text does not decode to a Landmark.
		return Serialization.commonJson.decodeFromString(json)
	}
}
