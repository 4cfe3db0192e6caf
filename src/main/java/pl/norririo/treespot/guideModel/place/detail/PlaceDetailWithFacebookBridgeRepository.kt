/*
 * Loads one place's full detail with its Facebook link by running a single SQL query for the item
 * on the IO dispatcher and then enriching the converted row. The row becomes a Place, and that
 * place's id drives follow-up suspend calls to the category, multimedia, trip and parameter
 * repositories, one after another. The stored Facebook value is normalised into a full URL before
 * the result is assembled.
 */
package pl.norririo.treespot.guideModel.place.detail

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

internal class PlaceDetailWithFacebookBridgeRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val categoryRepository: CategoryRepository,
    private val tripRepository: TripRepository,
    private val parameterRepository: ParameterRepository,
) : PlaceDetailWithFacebookRepository {

    /**
     * Turns query rows into ItemWithFacebook through ItemWithFacebookConverter and is created once
     * for each bridge instance.
     */
    private val itemDetailRepository = ItemRepository<ItemWithFacebook>(ItemWithFacebookConverter())

    override suspend fun getPlaceDetailWithFacebook(itemId: ItemId): PlaceDetailWithFacebook =
        withContext(DispatcherProvider.IO) {
            // Builds a query that selects all columns plus the Facebook URL, filtered by equality
            // on the raw id; the !! makes a missing item fail with a NullPointerException instead
            // of returning null.
            return@withContext itemDetailRepository.simpleGetAndConvertItem(
                ItemWithFacebookSqlBuilder()
                    .withAll()
                    .withFacebookUrl()
                    .filterById { FilterOption.EQ(it, itemId.rawValue) }
                    .buildSql()
            )!!.mapItemToPlaceDetail()
        }

    private suspend fun ItemWithFacebook.mapItemToPlaceDetail(): PlaceDetailWithFacebook =
        run {
            // The Place is built first so that its typed id can be reused for every related lookup
            // below.
            val place = toPlace()

            // Only recommended equal to 1 counts as recommended, and a missing modification date
            // falls back to the add date.
            return PlaceDetailWithFacebook(
                place = place,
                description = HtmlDescription(description),
                isRecommended = recommended == 1,
                www = Www(www),
                email = EmailAddress(email),
                numbers = PhoneNumbers(phone),
                inCategories = loadCategories(place.id),
                multimedia = itemMultimediaRepository.get(place.id),
                relatedTrips = tripRepository.getTripsRelatedTo(place.id),
                parentId = ItemId(parentId),
                isFavourite = isInPlanner,
                dateAdd = dateAdd,
                dateModify = dateModify ?: dateAdd,
                params = parameterRepository.getValuesForItem(place.id),
                facebookUrl = prepareFacebookUrl(),
            )
        }

    // A value without a scheme is treated as a Facebook page name
    private fun ItemWithFacebook.prepareFacebookUrl(): String =
        if (facebookUrl.contains("http").not().and(facebookUrl.contains("https").not())) {
            if (facebookUrl.isNotEmpty().not()) {
                ""
            } else {
                "https://www.facebook.com/" + facebookUrl.removeSuffix("/")
            }
        } else {
            // Any value containing "http" anywhere is returned unchanged.
            facebookUrl
        }

    private fun AbstractSimpleItem.toPlace(): Place =
        Place(
            id = ItemId(id),
            location = BaseLatLngAlt(latitude, longitude),
            name = name,
            mainCategory = categoryId,
            featuredPhoto = photoId,
            address = address,
            postalCode = postalCode,
            city = city,
            customAttributes = customAttributes,
        )

    /**
     * Returns the child categories the item belongs to, as given by the category repository.
     */
    private suspend fun loadCategories(id: ItemId): List<Category.Child> =
        categoryRepository.getCategoriesOf(id)
}
