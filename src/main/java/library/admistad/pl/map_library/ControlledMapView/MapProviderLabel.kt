/*
 * A text view that adds itself to a FrameLayout as an attribution label and shows its message as
 * HTML with tappable blue links. Styling and placement happen only in addToContainer, not in the
 * constructor. Call addToContainer once: adding a view that already has a parent throws.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.textColor

open class MapProviderLabel(val labelMessage: String, context: Context) :
    AppCompatTextView(context) {

    /**
     * The default margin applies on all four sides.
     */
    fun addToContainer(frameLayout: FrameLayout, margin: Int = context.dip(8)) {

        // Added first with the container's default parameters. The layoutParams assignment below
        // replaces them, so the view ends up wrap-content and in the bottom-end corner.
        frameLayout.addView(this)

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.setMargins(margin, margin, margin, margin)

        layoutParams = params
        text = Html.fromHtml(labelMessage)
        setLinksClickable(true)
        setLinkTextColor(Color.BLUE)
        // Without LinkMovementMethod, the anchors from fromHtml are drawn but do not react to
        // taps.
        movementMethod = LinkMovementMethod.getInstance()
        textColor = Color.BLACK
    }
}
