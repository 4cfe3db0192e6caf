/*
 * Keeps one RouteInformationLoader in an Android Bundle as a JSON string under a fixed key and
 * reads it back. The shared Json carries the polymorphic module, so the concrete loader class is
 * restored.
 */
package pl.norririo.treespot.componentMap.routeInformation

import android.os.Bundle
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader

class RouteInformationBundle(
    val bundle: Bundle = Bundle()
) {
    private val key: String = "route_information"
    fun put(loader: RouteInformationLoader) {
        bundle.putString(key, json.encodeToString(loader))
    }

    /**
     * Returns null when nothing was stored under the key. Otherwise it decodes to whichever
     * registered loader class the JSON names.
     */
    fun get(): RouteInformationLoader? = bundle.getString(key)?.let {
        json.decodeFromString(it)
    }

    companion object {
        private val json = Serialization.commonJsonWithSerializersModule(module)
    }
}
