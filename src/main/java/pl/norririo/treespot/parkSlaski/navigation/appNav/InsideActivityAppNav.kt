/*
 * Routes the app's navigation requests to screens inside a single activity. Most calls go through
 * startWithDestination, which builds a new Bundle, lets a lambda fill it with an item id, slug,
 * category id or category type, and passes it to the NavController. Map requests skip the
 * NavController and go to CumulativeMapEntryPoint with a CumulativeMapPolicy. A few calls start
 * outside activities or a browser, and the QR action runs a callback supplied by the owner. The
 * class keeps no state beyond its three constructor values.
 */
package pl.norririo.treespot.parkSlaski.navigation.appNav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.library.android_utils_library.openBrowser
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.componentMap.routeInformation.SavedRouteInformationLoader
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class InsideActivityAppNav(
    private val navController: NavController,
    private val context: Context,
    private val qrClick: () -> Unit
) : AppNavigation {

    /**
     * finishAffinity runs only when the context is an Activity. It closes this activity and the
     * ones below it in the task. For any other context the safe cast gives null, and the intro
     * screen is simply started.
     */
    override fun reloadApp() {
        (context as? Activity)?.finishAffinity()
        context.startActivity(Intent(context, IntroActivity::class.java))
    }

    /**
     * The default lambda leaves the Bundle empty. Every destination therefore gets a non-null
     * arguments Bundle, even when it needs no arguments.
     */
    private fun startWithDestination(@IdRes dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
        navController.navigate(dest, Bundle().apply { modifyBundle(this) })
    }

    /**
     * The raw Id is turned into an ItemId and stored with putItemId. Detail screens that read it
     * back must use the matching ItemId accessor.
     */
    override fun openPlaceDetail(placeId: Id) {
        startWithDestination(R.id.feature_place_detail) { it.putItemId(toItemId(placeId)) }
    }

    override fun openEventDetail(eventId: Id) {
        startWithDestination(R.id.feature_event_detail) { it.putItemId(toItemId(eventId)) }
    }

    override fun openPanorama(itemId: Id) {
        startWithDestination(R.id.feature_panorama_detail) { it.putItemId(toItemId(itemId)) }
    }

    override fun openTripDetail(tripId: Id) {
        startWithDestination(R.id.feature_trip_detail) { it.putItemId(toItemId(tripId)) }
    }

    override fun openArticleDetail(itemId: Id) {
        startWithDestination(R.id.feature_article_detail) { it.putItemId(toItemId(itemId)) }
    }

    override fun openArticleContentDetail(itemId: Id) {
        startWithDestination(R.id.feature_article_content_detail) { it.putItemId(toItemId(itemId)) }
    }

    /**
     * Builds a loader from the saved route's identity. The camera animation is turned off, so the
     * map jumps straight to the trips. The padding is 20 dip, converted to pixels with
     * DatabaseInterferer.context instead of this class's context. Both places and the trip are
     * loaded.
     */
    override fun openSavedTripDetail(identifier: RouteIdentity) {
        CumulativeMapEntryPoint(context).startWithRouteInformation(
            loader = SavedRouteInformationLoader(identifier),
            policy = CumulativeMapPolicy(
                animatePolicy = CumulativeMapAnimatePolicy.ToTrips(
                    padding = DatabaseInterferer.context.dip(
                        20
                    ),
                    animate = false
                ),
                loadPolicies = listOf(CumulativeMapLoadPolicy.Places(), CumulativeMapLoadPolicy.Trip())
            )
        )
    }

    /**
     * Uses the same policy as openSavedTripDetail, but the caller supplies the route loader.
     */
    override fun openMapWithRouteLoader(loader: RouteInformationLoader) {
        CumulativeMapEntryPoint(context).startWithRouteInformation(
            loader = loader,
            policy = CumulativeMapPolicy(
                animatePolicy = CumulativeMapAnimatePolicy.ToTrips(
                    padding = DatabaseInterferer.context.dip(
                        20
                    ),
                    animate = false
                ),
                loadPolicies = listOf(CumulativeMapLoadPolicy.Places(), CumulativeMapLoadPolicy.Trip())
            )
        )
    }

    override fun openPlaces() {
        startWithDestination(R.id.feature_places)
    }

    override fun openTrips() {
        startWithDestination(R.id.feature_trips)
    }

    override fun openSavedTrips() {
        startWithDestination(R.id.feature_saved_trips)
    }

    override fun openEvents() {
        startWithDestination(R.id.feature_events)
    }

    override fun openArticles() {
        // The articles list is opened already narrowed to the news category.
        startWithDestination(R.id.feature_articles) { it.putCategoryId(AppConstants.NEWS_CATEGORY_ID) }
    }

    override fun openFavourites() {
        startWithDestination(R.id.feature_favourites)
    }

    override fun openHome() {
        // With inclusive set to true, emptyAppFragment is popped along with every destination
        // above it. If emptyAppFragment is not on the back stack, the call pops nothing.
        navController.popBackStack(R.id.emptyAppFragment, true)
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openAccessibility() {
        // Reuses the settings destination, adding the accessibility slug so that page's content is
        // chosen.
        startWithDestination(R.id.feature_settings) {
            it.putSlug("app-accessibility")
        }
    }

    /**
     * Any URL is opened with ACTION_VIEW by whichever app handles it. The force_fullscreen flag is
     * only an extra that the receiving app may read.
     */
    override fun openYouTube(url: String) {
        (Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        )).apply { putExtra("force_fullscreen", true) }.also(context::startActivity)
    }

    override fun openQr() {
        qrClick()
    }

    override fun openQuests() {
        startWithDestination(R.id.feature_quest_home)
    }

    override fun openContact() {
        startWithDestination(R.id.contactFragment)
    }

    override fun openAboutApp() {
        startWithDestination(R.id.aboutAppFragment) { it.putSlug("app-info") }
    }

    override fun openAccessibilityStatement() {
        startWithDestination(R.id.accessibilityStatementFragment) { it.putSlug("app-accessibility") }
    }

    override fun openCategories() {
        startWithDestination(R.id.feature_categories) {
            it.putCategoryType(
                CategoryType.PLACE
            )
        }
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Each produced destination is navigated in list order, so the last one ends up on top of
        // the back stack. A null bundle leaves the new Bundle empty. Otherwise putAll copies all
        // of its entries into the new Bundle.
        destinationCreator.navigate().forEach {
            startWithDestination(it.id) { newBundle ->
                it.bundle?.also { bundle -> newBundle.putAll(bundle) }
            }
        }
    }

    override fun openGastronomy() {
        // Gastronomy and attractions both reuse the places list, filtered by a category id taken
        // from ApplicationSettings.
        startWithDestination(R.id.feature_places) { it.putCategoryId(ApplicationSettings.GASTRONOMY_CATEGORY_ID) }
    }

    override fun openAttractions() {
        startWithDestination(R.id.feature_places) { it.putCategoryId(ApplicationSettings.ATTRACTIONS_CATEGORY_ID) }
    }

    override fun openQuestDetail(questId: Id) {
        // The quest id is rebuilt from the Id's raw value, because the quest screen reads a
        // QuestId, not an ItemId.
        startWithDestination(R.id.quest_detail_feature) { it.putQuestId(QuestId(questId.rawValue)) }
    }

    override fun openWeather() {
        startWithDestination(R.id.feature_weather)
    }

    override fun openPhotosPanoramas() {
        startWithDestination(R.id.feature_panoramas)
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openOnlineShop() {
        // Opens the shop page in a browser through the openBrowser helper, outside the
        // NavController.
        context.openBrowser("https://store.example/")
    }

    override fun openMap() {
        // The default policy uses 20 dip of padding, converted with this class's context.
        CumulativeMapEntryPoint(context).startWithPolicy(
            policy = CumulativeMapPolicy.createDefault(
                padding = context.dip(
                    20
                )
            )
        )
    }

    override fun openMap(policy: CumulativeMapPolicy) {
        // The caller's policy is passed on unchanged, so the caller decides how the map loads and
        // animates.
        CumulativeMapEntryPoint(context).startWithPolicy(
            policy = policy
        )
    }

    /**
     * Shared conversion used by all the item detail routes.
     */
    private fun toItemId(id: Id): ItemId = ItemId.fromId(id)
}
