/*
 * Models two ways to identify a route: a generated one that carries its own name, search points
 * and saved flag, or one tied to an item id. Each variant builds its own share URL from the
 * application base URL.
 */
package pl.norririo.treespot.commonModel.model

import kotlinx.serialization.Serializable
import pl.norririo.framework.core.extensions.generateItemUrl
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer
import pl.norririo.treespot.guideCommon.item.ItemId

@Serializable
sealed class RouteIdentity {
    @Serializable
    data class UUID(
        val value: String,
        val name: String,
        val searchPois: List<@Serializable(with = LatLngAltSerializer::class) LatLngAlt>,
        val saved: Boolean
    ) :
        RouteIdentity() {
        fun alreadySaved(): Boolean = saved
        /**
         * Appends routeType directly after the base URL, then "/lat,lng" for each point in order,
         * dropping altitude. For example, points (1.0, 2.0) and (3.0, 4.0) give
         * base+routeType+"/1.0,2.0/3.0,4.0".
         */
        fun getUrl(routeType: String): String = buildString {
            append(TreespotApplication.baseUrl + routeType)
            searchPois.forEach {
                append("/" + it.latitude + "," + it.longitude)
            }
        }
    }

    @Serializable
    class Id(val itemId: ItemId, val name: String) : RouteIdentity() {
        val treespotShareUrl: String
            get() = generateItemUrl(
                itemId = itemId.rawValue,
                itemName = name,
                appSlug = "parkSlaski",
                baseUrl = TreespotApplication.baseUrl
            )
    }

    companion object {
        /**
         * A route made here always starts unsaved and gets a fresh random UUID string as its
         * value.
         */
        fun generateRandomUUID(name: String, searchPois: List<LatLngAlt>) = UUID(
            value = java.util.UUID.randomUUID().toString(), name = name, searchPois = searchPois, saved = false
        )
    }
}
