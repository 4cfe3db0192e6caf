/*
 * Builds the home screen by wiring a global search panel, a scroll-driven logo animation, four
 * recommendation widgets and back-press handling to a HomeViewModel shared with the host activity.
 * The fragment implements every widget port interface itself, so widgets call back into it and
 * each callback forwards to the AppNavigation taken from the parent activity. Whether search is
 * open lives only in viewModel.searchStateData: the open button and the back callback toggle it,
 * and one observer turns its value into panel visibility. Listeners, observers and collectors are
 * tied to viewLifecycleOwner, so they end with the view, not with the fragment.
 */
package pl.norririo.treespot.parkSlaski.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.id.Id
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView
import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.screenSearch.SearchResultScreen
import pl.norririo.treespot.componentEvent.recommended.RecommendedEventsPort
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideModel.article.recommended.RecommendedArticlesPort
import pl.norririo.treespot.guideModel.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.guideModel.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.navigation.destinationCreator.QuestDetailDestinationCreator
import pl.norririo.treespot.parkSlaski.ui.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget1.Widget1
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget2.Widget2
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget3.RecommendedQuestsPort
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget3.Widget3
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget4.Widget4
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class HomeFragment: Fragment(R.layout.fragment_home),
    RecommendedPlaceListPort,
    ShortcutsPort,
    RecommendedTripListPort,
    RecommendedArticlesPort,
    RecommendedQuestsPort,
    RecommendedEventsPort{

    /**
     * Resolved through ParentActivityDelegate; navigation below reads appNavigation from it on
     * every access instead of caching it.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * Koin's sharedViewModel scopes the model to the activity, so search state and widget models
     * outlive this fragment's view and are rebuilt only with the activity.
     */
    private val viewModel by sharedViewModel<HomeViewModel>()

    /**
     * All view wiring runs here, after the view exists, which is why view!! is used freely; it
     * repeats each time the view is recreated.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadWithoutPermission()

        setupSearch()

        // The ScrollView is captured once so the ON_DESTROY observer removes the listener from the
        // same view tree observer it was added to.
        val scrollView = view!!.findViewById<ScrollView>(R.id.home_scroll_view)
        val scrollListener = object: ViewTreeObserver.OnScrollChangedListener{
            override fun onScrollChanged() {
                // The scroll listener is removed only when the view is destroyed and can fire when
                // the fragment has no view, so it returns early rather than hitting the view!! below.
                if (view?.findViewById<ScrollView>(R.id.home_scroll_view) == null) return
                // The logo animation is complete after 350 px of scrolling
                val currentPerc = calcPerc(view!!.findViewById<ScrollView>(R.id.home_scroll_view).scrollY,350)
                (view?.findViewById<View>(R.id.logo) as MotionLayout).progress = currentPerc
            }

            // Maps scroll offset to MotionLayout progress, capped at 1: scrollY 175 with max 350
            // gives 0.5, while 700 gives 2 and is clamped to 1f.
            private fun calcPerc(scrollY: Int, max: Int): Float {
                val perc = scrollY.toFloat() / max
                if(perc>1f) return 1f
                return perc
            }
        }
        scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        // Without this removal the listener would keep the old view and fragment reachable after
        // the view is destroyed and recreated.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        })

        viewModel.load()
        viewModel.loadSettings()

        // Each widget gets its container view, its model from the shared view model and this
        // fragment as its port; startListening with viewLifecycleOwner binds the widget's updates
        // to the view's lifetime.
        val widget1 = Widget1(
            view!!.findViewById(R.id.recommended_places),
            viewModel.widget1Model,
            this
        )
        widget1.startListening(viewLifecycleOwner)

        val widget2 = Widget2(
            view!!.findViewById(R.id.recommended_articles),
            viewModel.widget2Model,
            this
        )
        widget2.startListening(viewLifecycleOwner)

        val widget3 =
            (Widget3(
                view!!.findViewById(R.id.recommended_quests),
                viewModel.widget3Model,
                this
            ))

        widget3.startListening(viewLifecycleOwner)


        Widget4(
            view!!.findViewById(R.id.recommended_events),
            viewModel.widget4Model,
            this
        ).also { it.startListening(viewLifecycleOwner) }

        // Null values are skipped; true fades the search panel in and hides the open button, false
        // fades the panel out and removes it from the hierarchy, then shows the button again.
        viewModel.searchStateData.observeSkipNull(viewLifecycleOwner) { open ->
            if (open) {
                view!!.findViewById<View>(R.id.home_global_search).fadeIn()
                view!!.findViewById<View>(R.id.open_search).hideView()

            } else {
                view!!.findViewById<View>(R.id.home_global_search)
                    .fadeOut(removeFromViewHierarchy = true)
                view!!.findViewById<View>(R.id.open_search).showView()
            }
        }

        view!!.findViewById<View>(R.id.open_search).onClick {
            // Only flips the state; the observer above does all the view changes.
            viewModel.changeSearchState()
        }

        view!!.findViewById<View>(R.id.map_view).onClick {
            navigation.openMap()
        }

        // While search is open, back only closes it. Otherwise the callback removes itself first
        // and re-dispatches back, so the next handler or default behaviour runs instead of this
        // callback being called again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.searchStateData.value == true) {
                viewModel.changeSearchState()
            } else {
                remove()
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setupSearch() {
        // Every query the search view emits is passed to viewModel.getResult and the results go
        // back into the same view; collection stops when the view lifecycle is destroyed. Both
        // casts target the same home_global_search view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            view!!.findViewById<GlobalSearchView>(R.id.home_global_search).getQueryFlow()
                .collect {
                    val results = viewModel.getResult(it)
                    view!!.findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
                        .submitResults(results)
                }
        }

        // Dispatches by result subtype: place, trip and article results open detail screens by id,
        // screen results map each SearchResultScreen case to its section, and quests navigate
        // through QuestDetailDestinationCreator.
        view!!.findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
            .setOnResultSelected { it: SearchResult ->
                when (it) {
                    is SearchResultPlace -> navigation.openPlaceDetail(it.id)
                    is SearchResultTrip -> navigation.openTripDetail(it.id)

                    is SearchResultScreen -> {
                        when (it) {
                            is SearchResultScreen.Settings -> navigation.openSettings()
                            is SearchResultScreen.Quests -> navigation.openQuests()
                            is SearchResultScreen.Places -> navigation.openPlaces()
                            is SearchResultScreen.Trips -> navigation.openTrips()
                            is SearchResultScreen.Favourite -> navigation.openFavourites()
                        }
                    }

                    is SearchResultQuest -> navigation.navigateWithCreator(
                        QuestDetailDestinationCreator(it.id)
                    )
                    is SearchResultArticle -> navigation.openArticleDetail(it.id)
                }
            }

        // A confirmed query only shows a toast with its text; no search or navigation follows.
        view!!.findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
            .setOnQueryConfirmed {
                toast("Query confirmed $it")
            }
    }

    /**
     * The port overrides from here down forward widget and shortcut actions to the matching
     * navigation call, mostly one to one.
     */
    override fun navigateToPlaceDetail(placeId: ItemId) {
        navigation.openPlaceDetail(placeId)
    }

    override fun navigateToTripDetail(tripId: ItemId) {
        navigation.openTripDetail(tripId)
    }

    override fun openArticles() {
        navigation.openArticles()
    }

    override fun openPhotosPanoramas() {
        navigation.openPhotosPanoramas()
    }

    override fun openPlaces() {
        navigation.openPlaces()
    }

    override fun openTrips() {
        navigation.openTrips()
    }

    override fun openSavedTrips() {
        navigation.openSavedTrips()
    }

    override fun startEventDetail(itemId: ItemId) {
        navigation.openEventDetail(itemId)
    }

    override fun openEvents() {
        navigation.openEvents()
    }

    override fun openFavourites() {
        navigation.openFavourites()
    }

    /**
     * The QR finder port action opens navigation's openQr.
     */
    override fun openQrFinder() {
        navigation.openQr()
    }

    /**
     * Widget quest taps use openQuestDetail with an Id, whereas search results go through
     * QuestDetailDestinationCreator.
     */
    override fun navigateToQuestDetail(questId: Id) {
        navigation.openQuestDetail(questId)
    }

    override fun openQuests() {
        navigation.openQuests()
    }

    override fun openMap() {
        navigation.openMap()
    }

    override fun startArticleDetail(itemId: ItemId) {
        navigation.openArticleDetail(itemId)
    }

    override fun openSettings() {
        navigation.openSettings()
    }

    override fun openWeather() {
        navigation.openWeather()
    }

    /**
     * The drive shortcut opens the contact screen, not a screen of its own.
     */
    override fun openDrive() {
        navigation.openContact()
    }

    override fun openAttractions() {
        navigation.openAttractions()
    }

    override fun openGastronomy() {
        navigation.openGastronomy()
    }

    override fun openOnlineShop() {
        navigation.openOnlineShop()
    }

    override fun openAboutApp() {
        navigation.openAboutApp()
    }

    /**
     * The override keeps the port's spelling openAccessiblity and forwards to openAccessibility.
     */
    override fun openAccessiblity() {
        navigation.openAccessibility()
    }

}
