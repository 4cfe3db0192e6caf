/*
 * Starts the cumulative map screen; each method packs one kind of launch argument into a fresh
 * Bundle, copies it into an explicit Intent for CumulativeMapFeatureActivity and starts it from
 * the held context. Arguments travel only as intent extras, so the activity must read them back
 * with the matching keys and helpers. Only the route-information launch carries two arguments and
 * uses the default animation.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import pl.norririo.framework.core.destination.putNavigationDestination
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.componentMap.mapRoute.MapRouteProvider
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationBundle
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLngAlt
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy

class CumulativeMapEntryPoint(val context: Context) {

    fun startWithPolicy(policy: CumulativeMapPolicy) {
        val bundle = Bundle().putCumulativeMapPolicy(policy)
        val intent = Intent(context, CumulativeMapFeatureActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun startWithDestination(destination: Int) {
        val bundle =Bundle().putNavigationDestination(destination)
        val intent = Intent(context, CumulativeMapFeatureActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun startWithMapRouteProvider(mapRouteProvider: MapRouteProvider) {
        val bundle = Bundle()
        // The cast throws ClassCastException if the provider is not Parcelable, and the activity
        // must read it back under this same literal key.
        bundle.putParcelable("map_route_provider", mapRouteProvider as Parcelable)
        val intent = Intent(context, CumulativeMapFeatureActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun startWithEndNavigationPoint(latLngAlt: LatLngAlt) {
        val bundle = Bundle()
        bundle.putLatLngAlt(latLngAlt)
        val intent = Intent(context, CumulativeMapFeatureActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun startWithRouteInformation(loader: RouteInformationLoader, policy: CumulativeMapPolicy) {
        val bundle = Bundle().putCumulativeMapPolicy(policy)
        // Writes the loader into the bundle that already holds the policy, so one set of extras
        // carries both.
        RouteInformationBundle(bundle).put(loader)
        val intent = Intent(context, CumulativeMapFeatureActivity::class.java)
        intent.putExtras(bundle)
        // Unlike the other launches, this one starts through the framework's animated start
        // helper.
        context.startWithDefaultAnimation(intent)
    }

}
