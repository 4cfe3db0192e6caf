package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.Polygon

interface OnPolygonsClickListener {
    fun onPolygonClick(polygon: Polygon)
}
