/*
 * Holds a serializable route record: its identity, optional photo, trace, description, attributes,
 * related POIs and landmarks. Equality by identity compares only the identifier and ignores every
 * other field.
 */
package pl.norririo.treespot.commonModel.model

import kotlinx.serialization.Serializable
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributesSerializer
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonModel.model.poi.RoutePoi

/**
 * Attributes are encoded through their own serializer. Because landmarks has a default, input
 * without that field decodes to an empty list.
 */
@Serializable
data class RouteInformation(
    val identifier: RouteIdentity,
    val photo: Photo?,
    val trace: RouteTrace,
    val description: String,
    @Serializable(with = RouteAttributesSerializer::class)
    val attributes: RouteAttributes,
    val relatedPois: List<RoutePoi>,
    val landmarks: List<Landmark> = emptyList()
) : IdentifiableEntity {
    // Only routes identified the same way (UUID vs. numeric id) can match.
    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Any entity that is not a RouteInformation gives false instead of failing the cast.
        val otherIdentifier = (other as? RouteInformation)?.identifier ?: return false
        // For example, two Id identities with equal itemId match even if their traces differ,
        // while a UUID and an Id never match.
        return when (identifier) {
            is RouteIdentity.UUID -> when (otherIdentifier) {
                is RouteIdentity.UUID -> otherIdentifier.value == identifier.value
                is RouteIdentity.Id -> false
            }
            is RouteIdentity.Id -> when (otherIdentifier) {
                is RouteIdentity.UUID -> false
                is RouteIdentity.Id -> identifier.itemId == otherIdentifier.itemId
            }
        }
    }
}
