package library.admistad.pl.map_library.LayerPicker.Tile

import com.google.android.gms.maps.GoogleMap

/**
 * A map layer the user can pick, by name.
 */
interface Tile {
    val name: String

    fun applyOn(googleMap: GoogleMap)
}
