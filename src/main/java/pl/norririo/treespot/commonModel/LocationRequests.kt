package pl.norririo.treespot.commonModel

import com.google.android.gms.location.LocationRequest

object LocationRequests {

    /**
     * High accuracy every second (never more often than every half second): for the user's dot
     * and the route panels.
     */
    val fastLocationRequest: LocationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(1000)
        .setFastestInterval(500)
}
