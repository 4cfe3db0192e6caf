/*
 * Declares the navigation actions an implementation must provide, grouped by app section. Apart
 * from reloadApp and navigateWithCreator, each action opens either a section screen or one item's
 * screen, picked by an Id, a RouteIdentity or a URL. The map has three entry points: one with no
 * argument, one with a route loader and one with a cumulative map policy.
 */
package pl.norririo.treespot.commonModel.app

import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

interface AppNavigation {

    fun reloadApp()

    //  General
    fun navigateWithCreator(destinationCreator: DestinationCreator)

    //  Panoramas
    fun openPanorama(itemId: Id)
    fun openPhotosPanoramas()

    //  Chapters
    fun openCategories()

    //  Articles
    fun openArticles()
    fun openArticleDetail(itemId: Id)
    fun openArticleContentDetail(itemId: Id)

    //  Barrier Free
    fun openAccessibility()
    fun openAccessibilityStatement()

    //  Map
    fun openMap()
    fun openMapWithRouteLoader(loader: RouteInformationLoader)
    fun openMap(policy: CumulativeMapPolicy)
    fun openQr()

    //  Places
    fun openPlaces()
    fun openPlaceDetail(placeId: Id)

    //  Quests
    fun openQuests()
    fun openQuestDetail(questId: Id)

    //  Favourites
    fun openFavourites()

    //  Trips
    fun openTrips()
    fun openTripDetail(tripId: Id)

    //  Home
    fun openOnlineShop()
    fun openAboutApp()
    fun openEvents()
    fun openWeather()
    fun openSettings()
    fun openContact()
    fun openAttractions()
    fun openGastronomy()
    fun openPolicyPrivacy()
    fun openYouTube(url: String)
    fun openHome()

    //  Saved Trips
    fun openSavedTrips()
    /**
     * Saved trips are picked by a RouteIdentity rather than by an Id.
     */
    fun openSavedTripDetail(identifier: RouteIdentity)

    //  Event
    fun openEventDetail(eventId: Id)
}
