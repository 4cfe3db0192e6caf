/*
 * Turns a drawable resource into an ARGB_8888 bitmap of the drawable's intrinsic size, and can
 * draw a one-based number over it. The public factory methods load the resource through
 * ContextCompat and pass the drawable to a private renderer. The text variant scales the font size
 * by screen density. It then centres the number horizontally, using a width measured separately.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

class MarkerUtils {
    companion object {
        /**
         * The icon is drawn before the text, so the number is painted on top of it.
         */
        private fun getMarkerIconWithText(context: Context, drawable: Drawable, text: Int, color: Int, fontSize: Int): Bitmap {
            val canvas = Canvas()
            val bmp = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bmp)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)

            val paint = Paint()
            paint.color = color
            // Converts the size to pixels and truncates it: 12 at density 2.0 gives 24.
            val calculatedTextSize = (fontSize*context.resources.displayMetrics.density).toInt()
            paint.textSize = calculatedTextSize.toFloat()

            val text = text.toString()
            // Measured with a separate Paint of the same pixel size, so the centring matches the
            // size used for drawing.
            val xPos = getApproxXToCenterText(text, calculatedTextSize, canvas.width)
            // Baseline near the vertical middle, shifted down by a fixed offset
            val yPos = ((canvas.height / 2 + paint.descent() / 2).toInt() + 10).toFloat()
            canvas.drawText(text, xPos.toFloat(), yPos, paint)
            return bmp
        }

        private fun getMarkerIcon(drawable: Drawable): Bitmap {
            val canvas = Canvas()
            val bmp = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bmp)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            return bmp
        }

        private fun getApproxXToCenterText(txt: String, fontSize: Int, widthToFitStringInto: Int): Int {
            val paint = Paint()
            paint.textSize = fontSize.toFloat()
            // Half the leftover width, truncated: a 100 px canvas and 30 px of text give x = 35.
            // Text wider than the canvas gives a negative x.
            return ((widthToFitStringInto - paint.measureText(txt) + 0) / 2.0f).toInt()
        }

        fun createTextMarkerOption(context: Context, index: Int, res: Int, textColor: Int, textSize: Int): Bitmap {
            // The !! turns a missing drawable into a NullPointerException rather than returning no
            // bitmap.
            val drawable: Drawable = ContextCompat.getDrawable(context, res)!!
            // index is zero-based, so marker 0 shows "1".
            return getMarkerIconWithText(context, drawable, index + 1, textColor, textSize)
        }

        fun createMarkerOption(context: Context, res: Int): Bitmap {
            val drawable: Drawable = ContextCompat.getDrawable(context, res)!!
            return getMarkerIcon(drawable)
        }
    }
}
