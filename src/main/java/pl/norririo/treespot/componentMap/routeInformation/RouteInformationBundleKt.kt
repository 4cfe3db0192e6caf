/*
 * Registers the three concrete loader classes for polymorphic serialization of
 * RouteInformationLoader, so JSON written against the interface can be decoded back into the
 * matching Treespot, Saved or Http loader.
 */
@file:JvmName("RouteInformationBundleKt")

package pl.norririo.treespot.componentMap.routeInformation

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader

internal val module = SerializersModule {
    polymorphic(RouteInformationLoader::class) {
        subclass(TreespotRouteInformationLoader::class)
        subclass(SavedRouteInformationLoader::class)
        subclass(HttpRouteInformationLoader::class)
    }
}
