/*
 * Shows a route's details from a view model it shares with its host activity, and passes map and
 * action requests to a port supplied by the parent activity. State updates go to renderView, which
 * chooses between the loading, error and success layouts. Clicks call view model methods, which
 * answer with effects handled in renderEffect; PDF export instead reads the current state
 * directly. For both display and export, the route is taken either from a single description or
 * from a collection, picked by the selected route type. GPX download turns trace points into GPX
 * text, writes it through FakeDownloadFile and then shows a toast.
 */
package pl.norririo.treespot.componentMap.routeInformation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.withContext
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.downloads.FakeDownloadFile
import pl.norririo.framework.core.downloads.notification.DefaultOpenDownloadsNotification
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setTextColorAttrResource
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulativeMapEngine.graph.ElevationChartView
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewState
import pl.norririo.treespot.coretreespotbridge.gpx.PointsToGpxConverter
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.componentMap.routeInformation.model.RouteDescription
import pl.norririo.treespot.componentMap.routeInformation.model.RouteType
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * Its layout must contain every view id looked up here, since each lookup goes through
 * requireView().findViewById and expects that view to exist.
 */
class RouteInformationFragment : Fragment(R.layout.fragment_route_information) {

    /**
     * Resolved through ParentActivityDelegate. The port receives trace rendering, trace clearing,
     * navigation, saving, editing and PDF export requests.
     */
    private val port: RouteInformationPort by ParentActivityDelegate()
    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments of that
     * activity read and change the same state.
     */
    private val viewModel: RouteInformationViewModel by sharedViewModel()
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * A getter, not a stored value, so each access reads appNavigation from the provider again.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    /**
     * Runs every time a view is created. Observers are bound to viewLifecycleOwner, so they are
     * removed with the view and are not stacked when the view is recreated.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // renderView takes a non-null RouteInformationViewState, so only non-null states reach it.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.viewEffect.observeEvent(viewLifecycleOwner, ::renderEffect)

        // The three type buttons only tell the view model which type was picked; the new selection
        // comes back as a state and is drawn in showSuccess.
        compoundClick(requireView().findViewById<View>(R.id.rolls)) { viewModel.selectRolls() }
        compoundClick(requireView().findViewById<View>(R.id.walk)) { viewModel.selectFoot() }
        compoundClick(requireView().findViewById<View>(R.id.bike)) { viewModel.selectBike() }
        requireView().findViewById<View>(R.id.gpx_button).onClick {
            viewModel.downloadGpxFile()
        }
        requireView().findViewById<View>(R.id.save_route_button).onClick {
            viewModel.saveRoute()
        }
        requireView().findViewById<View>(R.id.share_route_button).onClick {
            viewModel.shareRoute()
        }
        requireView().findViewById<View>(R.id.export_route_button).onClick {
            // Picks the route by the same rules as showSuccess. With no state yet, or a collection
            // whose type is UNKNOWN, the result is null and nothing is exported.
            val routeInformation: RouteInformation? = when (val description = viewModel.viewStateLiveData.value?.routeDescription) {
                is RouteDescription.Single -> description.routeInformation
                is RouteDescription.Collection -> {
                    val information = description.information
                    when (description.seleRouteType) {
                        RouteType.ROLLS -> information.rolls!!
                        RouteType.FOOT -> information.foot!!
                        RouteType.BIKE -> information.bike!!
                        RouteType.UNKNOWN -> null
                    }
                }
                null -> null
            }
            if (routeInformation != null) {
                // Both identity variants carry a name, which becomes the export title.
                val routeName: String = when (val identifier = routeInformation.identifier) {
                    is RouteIdentity.Id -> identifier.name
                    is RouteIdentity.UUID -> identifier.name
                }
                // Passes the whole trace plus distance and duration to the port, which performs
                // the export itself.
                port.exportToPdf(ExportRouteInformation(
                    tripTrace = routeInformation.trace.allPoints,
                    name = routeName,
                    distance = routeInformation.attributes.distance,
                    duration = routeInformation.attributes.duration
                ))
            }

        }
        requireView().findViewById<View>(R.id.navigate_button).onClick {
            viewModel.startNavigation()
        }
    }

    /**
     * Turns each view model effect into an action. Navigation and saving go to the port, sharing
     * opens a chooser, GPX runs downloadGpx in a coroutine, and the error effects show a generic
     * toast.
     */
    private fun renderEffect(routeInformationViewEffect: RouteInformationViewEffect) {
        when (routeInformationViewEffect) {
            is RouteInformationViewEffect.StartNavigation -> {
                port.navigate(routeInformationViewEffect.navigation)
            }
            RouteInformationViewEffect.NavigationError -> {
                toast(R.string.error_occurred)
            }
            is RouteInformationViewEffect.SaveTrip -> {
                port.saveRoute(routeInformationViewEffect.routeInformation)
            }
            RouteInformationViewEffect.TripSaveError -> {

            }
            is RouteInformationViewEffect.ShareRoute -> {
                // The same route URL is sent as both subject and body of a plain-text ACTION_SEND
                // intent.
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, routeInformationViewEffect.url)
                    putExtra(Intent.EXTRA_TEXT, routeInformationViewEffect.url)
                    type = "text/plain"
                }
                try {
                    // createChooser with a null title lets the system use its default chooser
                    // title. If no app can take the intent, ActivityNotFoundException is caught
                    // and only its stack trace is printed.
                    requireContext().startActivity(Intent.createChooser(sendIntent, null))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            RouteInformationViewEffect.ShareError -> {
                toast(R.string.error_occurred)
            }
            is RouteInformationViewEffect.DownloadGpx -> {
                // Launched in the view's lifecycle scope, so the coroutine is cancelled when the
                // view is destroyed. launchWhenCreated holds it until the lifecycle is at least
                // CREATED.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    downloadGpx(
                        points = routeInformationViewEffect.points,
                        name = routeInformationViewEffect.name
                    )
                }
            }
            RouteInformationViewEffect.DownloadGpxError -> toast(R.string.error_occurred)
            RouteInformationViewEffect.FilePermissionDenied -> Unit
        }
    }

    /**
     * Flags are checked in order: loading first, then error, then success. For example, a state
     * with isLoading true and showError true shows only the progress view. A state with showError
     * true but a null errorText changes nothing on screen.
     */
    private fun renderView(
        viewState: RouteInformationViewState,
    ) {
        val error = viewState.errorText
        val routeDescription = viewState.routeDescription
        when {
            viewState.isLoading -> {
                showLoading()
            }
            viewState.showError && error != null -> {
                showError(error = error)
            }
            viewState.showSuccess && routeDescription != null -> {
                showSuccess(routeDescription = routeDescription)
            }
        }
    }

    /**
     * Clears any drawn trace on the map and shows only the progress view. The detail layout and
     * navigate button stay hidden until a success state arrives.
     */
    private fun showLoading() {
        port.clearTrace()
        requireView().findViewById<View>(R.id.route_progress).showView()
        requireView().findViewById<View>(R.id.error_text).hideView()
        requireView().findViewById<View>(R.id.detail_layout).hideView()
        requireView().findViewById<View>(R.id.navigate_button).hideView()
    }

    /**
     * The text shown is always the cannot_find_route string.
     */
    private fun showError(error: Text) {
        port.clearTrace()
        requireView().findViewById<View>(R.id.error_text).showView()
        requireView().findViewById<View>(R.id.route_progress).hideView()
        requireView().findViewById<View>(R.id.detail_layout).hideView()
        requireView().findViewById<View>(R.id.navigate_button).hideView()
        getString(R.string.cannot_find_route)
            .also { requireView().findViewById<TextView>(R.id.error_text).text = it }
    }

    /**
     * Shows the detail layout, picks the route to display, and fills the identity, stats, chart,
     * map trace, description and photo from it.
     */
    private fun showSuccess(
        routeDescription: RouteDescription,
    ) {
        // Dims and disables a route type button when that type is not available
        fun View.prepare(enabled: Boolean) {
            // The destructured enabled hides the parameter of the same name. true gives alpha 1f
            // and enabled, false gives alpha 0.5f and not clickable.
            val (value, enabled) = if (enabled) {
                1f to true
            } else {
                0.5f to false
            }
            alpha = value
            isEnabled = enabled
        }

        requireView().findViewById<View>(R.id.detail_layout).showView()
        requireView().findViewById<View>(R.id.route_progress).hideView()
        requireView().findViewById<View>(R.id.error_text).hideView()
        requireView().findViewById<View>(R.id.navigate_button).showView()
        // A single description hides the type selector and uses its only route. A collection shows
        // all three type buttons, each dimmed when its has flag is false, and uses the route of
        // the selected type.
        val routeInformation: RouteInformation? = when (routeDescription) {
            is RouteDescription.Single -> {
                requireView().findViewById<View>(R.id.route_type_text).hideView()
                requireView().findViewById<View>(R.id.rolls).hideView()
                requireView().findViewById<View>(R.id.walk).hideView()
                requireView().findViewById<View>(R.id.bike).hideView()
                routeDescription.routeInformation
            }
            is RouteDescription.Collection -> {
                val information = routeDescription.information
                val seleRouteType = routeDescription.seleRouteType
                requireView().findViewById<View>(R.id.rolls).showView()
                requireView().findViewById<View>(R.id.walk).showView()
                requireView().findViewById<View>(R.id.bike).showView()
                requireView().findViewById<View>(R.id.rolls).prepare(information.hasRolls)
                requireView().findViewById<View>(R.id.walk).prepare(information.hasFoot)
                requireView().findViewById<View>(R.id.bike).prepare(information.hasBike)
                requireView().findViewById<View>(R.id.route_type_text).showView()

                // Each branch tints the selected button's icon and text with the theme's
                // colorPrimary and the other two with gray_text_color, then yields that type's
                // route. UNKNOWN hides the whole selector and yields null.
                when (seleRouteType) {
                    RouteType.ROLLS -> {
                        // getAttrColorRes resolves the theme attribute to a color resource id,
                        // because setIconTintResource takes a resource id rather than an
                        // attribute.
                        requireView().findViewById<MaterialButton>(R.id.rolls).setIconTintResource(
                            getAttrColorRes(
                                requireContext(),
                                R.attr.colorPrimary
                            )
                        )
                        requireView().findViewById<TextView>(R.id.rolls)
                            .setTextColorAttrResource(R.attr.colorPrimary)

                        requireView().findViewById<MaterialButton>(R.id.walk)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<TextView>(R.id.walk)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.bike)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<TextView>(R.id.bike)
                            .setTextColorResource(R.color.gray_text_color)

                        information.rolls!!
                    }
                    RouteType.FOOT -> {
                        requireView().findViewById<MaterialButton>(R.id.rolls)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<TextView>(R.id.rolls)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.walk).setIconTintResource(
                            getAttrColorRes(requireContext(),
                                R.attr.colorPrimary))
                        requireView().findViewById<TextView>(R.id.walk)
                            .setTextColorAttrResource(R.attr.colorPrimary)

                        requireView().findViewById<MaterialButton>(R.id.bike)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<TextView>(R.id.bike)
                            .setTextColorResource(R.color.gray_text_color)

                        information.foot!!
                    }
                    RouteType.BIKE -> {
                        requireView().findViewById<MaterialButton>(R.id.rolls)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<TextView>(R.id.rolls)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.walk)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<TextView>(R.id.walk)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.bike).setIconTintResource(
                            getAttrColorRes(requireContext(),
                                R.attr.colorPrimary))
                        requireView().findViewById<TextView>(R.id.bike)
                            .setTextColorAttrResource(R.attr.colorPrimary)

                        information.bike!!
                    }
                    RouteType.UNKNOWN -> {
                        requireView().findViewById<View>(R.id.route_type_text).hideView()
                        requireView().findViewById<View>(R.id.rolls).hideView()
                        requireView().findViewById<View>(R.id.walk).hideView()
                        requireView().findViewById<View>(R.id.bike).hideView()
                        null
                    }
                }
            }
        }
        // A UUID identity means a route not tied to a trip item: its name is hidden, save shows
        // only when not yet saved, and edit shows only when already saved. An Id identity shows
        // the name and a detail button.
        if (routeInformation != null) {
            when (val identifier = routeInformation.identifier) {
                is RouteIdentity.UUID -> {
                    requireView().findViewById<View>(R.id.route_name).hideView()
                    requireView().findViewById<View>(R.id.trip_detail_button).hideView()
                    requireView().findViewById<View>(R.id.save_route_button).setVisibilityBoolean(!identifier.alreadySaved())
                    requireView().findViewById<View>(R.id.edit_route_button).setVisibilityBoolean(identifier.alreadySaved())

                    // Set on every successful render, so the listener uses the identifier of the
                    // route shown now.
                    requireView().findViewById<View>(R.id.edit_route_button).onClick {
                        port.edit(identifier)
                    }
                }
                is RouteIdentity.Id -> {
                    requireView().findViewById<View>(R.id.edit_route_button).hideView()
                    requireView().findViewById<View>(R.id.save_route_button).hideView()
                    requireView().findViewById<View>(R.id.route_name).showView()
                    requireView().findViewById<TextView>(R.id.route_name).text = identifier.name
                    requireView().findViewById<View>(R.id.trip_detail_button).showView()
                    // Opens trip detail through the app navigation using the item id of the
                    // current identity.
                    requireView().findViewById<View>(R.id.trip_detail_button).onClick {
                        navigation.openTripDetail(identifier.itemId)
                    }
                }
            }

            val distance = routeInformation.attributes.distance
            // A zero distance hides the row instead of showing an empty value. For example, 0 m is
            // hidden and 1200 m is shown using toStringKmMetres.
            if (distance.inMeters > 0) {
                requireView().findViewById<View>(R.id.trip_length).showView()
                requireView().findViewById<AppCompatTextView>(R.id.trip_length)
                    .text = distance.toStringKmMetres()
            } else {
                requireView().findViewById<View>(R.id.trip_length).hideView()
            }

            val duration = routeInformation.attributes.duration
            // inWholeMinutes rounds down, so a duration of 59 seconds gives 0 and hides the row,
            // while 61 seconds shows.
            if (duration.inWholeMinutes > 0) {
                requireView().findViewById<View>(R.id.trip_duration).showView()
                requireView().findViewById<AppCompatTextView>(R.id.trip_duration)
                    .text = duration.toStringMinute()
            } else {
                requireView().findViewById<View>(R.id.trip_duration).hideView()
            }
            // The chart is made visible and drawn from every point of the trace.
            requireView().findViewById<View>(R.id.elevation_chart_view).showView()
            requireView().findViewById<ElevationChartView>(R.id.elevation_chart_view)
                .draw(routeInformation.trace.allPoints)

            // The map draws the same trace object that the chart and export use.
            port.render(routeInformation.trace)

            // Ascent and descent are always shown, even when zero, as the localized label followed
            // by ": " and the formatted value.
            getString(R.string.msg_ascent_text)
                .let {
                    requireView().findViewById<AppCompatTextView>(R.id.trip_ascent).text =
                        it + ": " + routeInformation.attributes.ascent.toStringKmMetres()
                }
            getString(R.string.msg_descent_text)
                .let {
                    requireView().findViewById<AppCompatTextView>(R.id.trip_descent).text =
                        it + ": " + routeInformation.attributes.descent.toStringKmMetres()
                }

            // The description is treated as HTML and rendered into the text view by
            // HtmlDescription. An empty string hides the view.
            if (routeInformation.description.isNotEmpty()) {
                requireView().findViewById<View>(R.id.route_description).showView()
                HtmlDescription(routeInformation.description).loadToTextView(requireView().findViewById(
                    R.id.route_description))
            } else {
                requireView().findViewById<View>(R.id.route_description).hideView()
            }

            // A null photo makes the comparison null == true, which is false, so the photo view is
            // hidden. Loading only starts for a photo that reports isValid.
            if (routeInformation.photo?.isValid() == true) {
                requireView().findViewById<View>(R.id.route_photo).showView()
                routeInformation.photo
                    ?.load(requireContext())
                    ?.loadInto(target = requireView().findViewById(R.id.route_photo))
            } else {
                requireView().findViewById<View>(R.id.route_photo).hideView()
            }
        } else {
            // With no route, such as an UNKNOWN type, only the map trace and chart are cleared.
            // Name, stats, description and photo are not touched, and those views keep whatever
            // they last held.
            port.clearTrace()
            requireView().findViewById<View>(R.id.elevation_chart_view).hideView()
        }
    }

    /**
     * Builds GPX text from the points with the route name and hands it to FakeDownloadFile as a
     * UTF-8 byte stream. The same name is also used as the file name.
     */
    private suspend fun downloadGpx(
        points: List<LatLngAlt>,
        name: String,
    ) {
        val gpxString = PointsToGpxConverter.createWithTimestamps(points, name = name)
        // DefaultOpenDownloadsNotification receives the context and small icon for the
        // notification that FakeDownloadFile is given.
        FakeDownloadFile(
            context = requireContext(),
            openDownloadsNotification = DefaultOpenDownloadsNotification(
                context = requireContext(),
                smallIconResource = R.drawable.notification_icon
            )
        ).fakeDownload(
            fileName = name,
            mimeType = "application/gpx+xml",
            inputStream = gpxString.toByteArray().inputStream(),
            fileExtension = "gpx",
            storeAsImage = true
        )
        // The success toast runs on the main dispatcher and is reached only after fakeDownload
        // returns without throwing.
        withContext(DispatcherProvider.main) {
            toast(
                getString(
                    R.string.saved_successfully
                )
            )
        }
    }

}
