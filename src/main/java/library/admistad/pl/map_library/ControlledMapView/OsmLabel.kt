/*
 * An OpenStreetMap attribution label whose anchor becomes clickable once addToContainer runs.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.annotation.SuppressLint
import android.content.Context

/**
 * Only a Context constructor exists, so this view can be created in code but not inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
class OsmLabel(context: Context) : MapProviderLabel(
    labelMessage = "<a href=\"https://www.openstreetmap.org/copyright\">©OpenStreetMap</a> contributors",
    context = context
)
