/*
 * Implements app navigation for code running outside the main navigation host, usually by
 * launching a new AppActivity for the target. Most open methods go through startWithDestination,
 * which builds a Bundle from the caller's extras, adds the destination id and starts the activity
 * with the default animation. Map targets go through a fresh CumulativeMapEntryPoint with either a
 * default policy or a route policy, while YouTube and the shop open external views. The only state
 * held is the Context and the QR callback, which openQr calls unchanged.
 */
package pl.norririo.treespot.parkSlaski.navigation.appNav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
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
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.framework.core.destination.putNavigationDestination
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/**
 * The Context is used both to build intents and to start them, so it must be able to launch
 * activities; qrClick is supplied by the owner and runs when the QR target is opened.
 */
class OutsideActivityAppNav(
    private val context: Context,
    private val qrClick: () -> Unit,
) : AppNavigation {

    /**
     * The optional modifyBundle lambda runs with the new Bundle as receiver, so each caller can
     * add its item, slug or category extras; the default adds nothing.
     */
    private fun startWithDestination(dest: Int, modifyBundle: (Bundle.() -> Unit) = {}) {
        val bundle = Bundle().also(modifyBundle)
        // The destination is written after the caller's extras, so it is the value that stays if
        // modifyBundle used the same key.
        bundle.putNavigationDestination(dest)
        val intent = Intent(context, AppActivity::class.java)
        intent.putExtras(bundle)
        context.startWithDefaultAnimation(intent)
    }

    /**
     * Ends every activity of the current task affinity when the context is an Activity, then
     * starts IntroActivity so the app begins again from its intro flow.
     */
    override fun reloadApp() {
        (context as? Activity)?.finishAffinity()
        val intent = Intent(context, IntroActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The slug tells the about screen which content entry to show; openAccessibilityStatement uses
     * the same mechanism with its own slug.
     */
    override fun openAboutApp() = startWithDestination(R.id.aboutAppFragment) {
        putSlug("app-info")
    }

    override fun openPolicyPrivacy() = startWithDestination(R.id.policyPrivacyFragment) {
    }

    override fun openAccessibilityStatement() = startWithDestination(R.id.accessibilityStatementFragment) {
        putSlug("app-accessibility")
    }

    /**
     * Detail screens receive the generic Id converted to ItemId through toItemId, so they all read
     * the same item extra.
     */
    override fun openPanorama(itemId: Id) = startWithDestination(R.id.feature_panorama_detail) {
        putItemId(itemId.toItemId())
    }

    override fun openPlaceDetail(placeId: Id) = startWithDestination(R.id.feature_place_detail) {
        putItemId(placeId.toItemId())
    }

    override fun openEventDetail(eventId: Id) = startWithDestination(R.id.feature_event_detail) {
        putItemId(eventId.toItemId())
    }

    override fun openContact() = startWithDestination(R.id.contactFragment) {
    }

    override fun openTripDetail(tripId: Id) = startWithDestination(R.id.feature_trip_detail) {
        putItemId(tripId.toItemId())
    }

    override fun openArticleDetail(itemId: Id) = startWithDestination(R.id.feature_article_detail) {
        putItemId(itemId.toItemId())
    }

    override fun openArticleContentDetail(itemId: Id) = startWithDestination(R.id.feature_article_content_detail) {
        putItemId(itemId.toItemId())
    }

    /**
     * Saved trips are loaded by identity through SavedRouteInformationLoader and shown on the
     * cumulative map with the route policy rather than in a detail fragment.
     */
    override fun openSavedTripDetail(identifier: RouteIdentity) = createCumulativeMapEntryPoint().startWithRouteInformation(
        loader = SavedRouteInformationLoader(identifier),
        policy = createCumulativeMapPolicy(),
    )

    override fun openMapWithRouteLoader(loader: RouteInformationLoader) = createCumulativeMapEntryPoint().startWithRouteInformation(
        loader = loader,
        policy = createCumulativeMapPolicy(),
    )

    /**
     * ACTION_VIEW lets any app that handles the URL show it; the boolean force_fullscreen extra is
     * set to true for receivers that read it.
     */
    override fun openYouTube(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            putExtra("force_fullscreen", true)
        }
        context.startActivity(intent)
    }

    /**
     * Quests use their own QuestId wrapper built from the raw id value instead of ItemId.
     */
    override fun openQuestDetail(questId: Id) = startWithDestination(R.id.quest_detail_feature) {
        putQuestId(QuestId(questId.rawValue))
    }

    override fun openPlaces() = startWithDestination(R.id.feature_places) {
    }

    override fun openCategories() = startWithDestination(R.id.feature_categories) {
        putCategoryType(CategoryType.PLACE)
    }

    override fun openTrips() = startWithDestination(R.id.feature_trips) {
    }

    override fun openSavedTrips() = startWithDestination(R.id.feature_saved_trips) {
    }

    override fun openEvents() = startWithDestination(R.id.feature_events) {
    }

    override fun openArticles() = startWithDestination(R.id.feature_articles) {
        putCategoryId(AppConstants.NEWS_CATEGORY_ID)
    }

    override fun openFavourites() = startWithDestination(R.id.feature_favourites) {
    }

    /**
     * Calling this always throws IllegalStateException via error(), because this navigator works
     * as a single stack and has no home screen to open.
     */
    override fun openHome() = error("In single stack you should never open home screen. Maybe you are looking for popBackStack")

    override fun openSettings() = startWithDestination(R.id.feature_settings) {
    }

    /**
     * Reuses the settings destination and only adds the accessibility slug, so it differs from
     * openSettings just by that extra.
     */
    override fun openAccessibility() = startWithDestination(R.id.feature_settings) {
        putSlug("app-accessibility")
    }

    override fun openQr() = qrClick()

    /**
     * The default policy receives 20 dp converted to pixels for the current screen density.
     */
    override fun openMap() = createCumulativeMapEntryPoint().startWithPolicy(CumulativeMapPolicy.createDefault(context.dip(20)))

    /**
     * Gastronomy and attractions share the places destination and differ only by the category id
     * placed in the bundle.
     */
    override fun openGastronomy() = startWithDestination(R.id.feature_places) {
        putCategoryId(ApplicationSettings.GASTRONOMY_CATEGORY_ID)
    }

    override fun openPhotosPanoramas() = startWithDestination(R.id.feature_panoramas)

    override fun openAttractions() = startWithDestination(R.id.feature_places) {
        putCategoryId(ApplicationSettings.ATTRACTIONS_CATEGORY_ID)
    }

    override fun openMap(policy: CumulativeMapPolicy) {
        createCumulativeMapEntryPoint().startWithPolicy(policy)
    }

    override fun openQuests() = startWithDestination(R.id.feature_quest_home) {
    }

    /**
     * Hands the shop address to the system browser instead of an in-app screen.
     */
    override fun openOnlineShop() =
        context.openBrowser("https://shop.example/")

    private fun Id.toItemId(): ItemId {
        return ItemId.fromId(this)
    }

    private fun createCumulativeMapEntryPoint() = CumulativeMapEntryPoint(context)

    // Map policy used for route screens: animate to trips and load places with the trip
    private fun createCumulativeMapPolicy() = CumulativeMapPolicy(
        CumulativeMapAnimatePolicy.ToTrips(DatabaseInterferer.Memory_2.context.dip(20), false),
        listOf(CumulativeMapLoadPolicy.Places(), CumulativeMapLoadPolicy.Trip()),
    )

    /**
     * Each destination from the creator starts its own AppActivity in list order; an empty list
     * starts nothing, and a null bundle adds no extras beyond the destination id.
     */
    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        destinationCreator.navigate().forEach { destination ->
            startWithDestination(destination.id) {
                destination.bundle?.let { putAll(it) }
            }
        }
    }

    override fun openWeather() = startWithDestination(R.id.feature_weather)
}
