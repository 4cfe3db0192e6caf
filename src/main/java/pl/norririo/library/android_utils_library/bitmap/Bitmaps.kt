package pl.norririo.library.android_utils_library.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

fun Bitmap.scale(width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(this, width, height, true)

/**
 * Writes the bitmap as PNG to `cache/images/` and returns its content uri from the FileProvider of
 * [authority] (which must share the cache directory). Null when the file cannot be written.
 */
fun Bitmap.saveToCache(context: Context, authority: String): Uri? {
    val directory = File(context.cacheDir, "images").apply { mkdirs() }
    val file = File(directory, "image_${System.currentTimeMillis()}.png")
    return try {
        val written = file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (written) FileProvider.getUriForFile(context, authority, file) else null
    } catch (e: IOException) {
        null
    }
}
