/*
 * Callable on a GoogleMap that adds a tile overlay and records it in the controller's map under
 * the alias.
 */
package pl.norririo.framework.guide.mapHelpers

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

internal class AddTileAction(private val tileOverlayOptions: TileOverlayOptions, private val controller: BaseTileController, private val tileAlias: String) : Function1<GoogleMap, Unit> {
    override fun invoke(it: GoogleMap) {
        val tileOverlay = it.addTileOverlay(tileOverlayOptions)
        val old = controller.map[tileAlias]
        // The old overlay is removed only after the new one is added; an unknown alias removes
        // nothing.
        old?.remove()

        controller.map[tileAlias] = tileOverlay
    }
}
