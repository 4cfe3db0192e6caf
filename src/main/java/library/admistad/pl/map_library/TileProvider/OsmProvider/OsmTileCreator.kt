package library.admistad.pl.map_library.TileProvider.OsmProvider

object OsmTileCreator {
    /** OSM tile overlays lie under every marker, polyline and polygon. */
    const val Z_INDEX = -1f
}
