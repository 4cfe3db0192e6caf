/*
 * Each invoke builds a new kotlinx ObjectSerializer that serial-names the SearchResultUserLocation
 * object by its full class name. The suppressions permit the library-internal class and the
 * unchecked cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package pl.norririo.treespot.featureSearch.results

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Builds the serializer cached for the SearchResultUserLocation object.
internal object SearchResultUserLocationSerializerProvider : () -> KSerializer<Any> {
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "pl.norririo.treespot.featureSearch.results.SearchResultUserLocation",
            SearchResultUserLocation
        ) as KSerializer<Any>
}
