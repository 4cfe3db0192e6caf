/*
 * Shows a long-duration Snackbar that reports a successful save and can carry an action that runs
 * the caller's startSavedTrips callback. showSaved picks the anchor. With no view, it uses the
 * Activity's content root, which requires context to be an Activity. Otherwise it uses the given
 * view. Both prepareSnackbar overloads end in setAndGetSnackbar, which applies the colours.
 */
package pl.norririo.treespot.componentMap.routeInformation

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.componentMap.R

class SavedTripsSnackbar(private val context: Context, private val view: View? = null) {

    /**
     * The default colours are read from resources at each call: white for the action text and the
     * theme's colorPrimary for the background.
     */
    fun showSaved(
        textColor: Int = loadColor(context, R.color.white),
        backgroundColor: Int = loadColor(context, getAttrColorRes(context, R.attr.colorPrimary)),
        setAction: Boolean = true,
        startSavedTrips: () -> Unit
    ) {
        if (view == null) {
            val snackbar =
                prepareSnackbar(R.string.saved_successfully, textColor, backgroundColor)
            if (setAction) {
                snackbar.setAction(context.getString(R.string.go_to_saved_routes)) { startSavedTrips() }
            }
            snackbar.show()
        } else {
            val snackbar =
                prepareSnackbar(R.string.saved_successfully, view, textColor, backgroundColor)
            if (setAction) {
                snackbar.setAction(context.getString(R.string.go_to_saved_routes)) { startSavedTrips() }
            }
            snackbar.show()
        }
    }

    fun prepareSnackbar(@StringRes text: Int, textColor: Int, backgroundColor: Int): Snackbar {
        // The cast throws ClassCastException when context is not an Activity.
        val snackbar = Snackbar.make(
            (context as Activity).findViewById(android.R.id.content),
            context.getString(text),
            Snackbar.LENGTH_LONG
        )
        return setAndGetSnackbar(snackbar, textColor, backgroundColor)
    }

    fun prepareSnackbar(@StringRes text: Int, view: View, textColor: Int, backgroundColor: Int): Snackbar {
        val snackbar = Snackbar.make(
            view,
            context.getString(text),
            Snackbar.LENGTH_LONG
        )
        return setAndGetSnackbar(snackbar, textColor, backgroundColor)
    }

    private fun setAndGetSnackbar(
        snackbar: Snackbar,
        textColor: Int,
        backgroundColor: Int
    ): Snackbar {
        snackbar.apply {
            // textColor colours only the action button, and the message text keeps its default
            // colour.
            setActionTextColor(textColor)
            // Inside snackbar.apply, view resolves to the Snackbar's own layout, not this class's
            // view property, because the innermost receiver wins. The 0.9 alpha lets content
            // underneath show through slightly.
            view.apply {
                setBackgroundColor(backgroundColor)
                alpha = 0.9f
            }
        }
        return snackbar
    }
}
