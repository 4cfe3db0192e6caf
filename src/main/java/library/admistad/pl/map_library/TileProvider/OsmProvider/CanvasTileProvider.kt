package library.admistad.pl.map_library.TileProvider.OsmProvider

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * Sharper tiles for dense screens: a tile of [tileSize] pixels drawn from the four tiles of the
 * next zoom level that cover it. A quarter that is missing stays empty; when none can be had yet,
 * neither can this tile.
 */
class CanvasTileProvider(private val provider: TileProvider, private val tileSize: Int) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val half = tileSize / 2
        val bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        var drawn = 0
        for (dx in 0..1) {
            for (dy in 0..1) {
                val part = provider.getTile(2 * x + dx, 2 * y + dy, zoom + 1) ?: return null
                val data = part.data ?: continue
                val partBitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: continue
                canvas.drawBitmap(partBitmap, null, Rect(dx * half, dy * half, (dx + 1) * half, (dy + 1) * half), paint)
                drawn++
            }
        }
        if (drawn == 0) return TileProvider.NO_TILE
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return Tile(tileSize, tileSize, stream.toByteArray())
    }
}
