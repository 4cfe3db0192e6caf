package library.admistad.pl.map_library.LayerPicker.Tile

import com.google.android.gms.maps.GoogleMap

class MapTile(override val name: String, private val apply: (GoogleMap) -> Unit) : Tile {

    override fun applyOn(googleMap: GoogleMap) = apply(googleMap)
}
