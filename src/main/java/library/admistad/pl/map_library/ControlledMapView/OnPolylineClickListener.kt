package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.Polyline

interface OnPolylineClickListener {
    fun onPolylineClick(polyline: Polyline)
}
