/*
 * Shows favourites "added" or "removed" snackbars, anchored to the given view or, when none was
 * passed, to the Activity's content root. Both prepareSnackbar overloads build a long-duration
 * snackbar and hand it to setAndGetSnackbar for shared styling. Colors default to white text and
 * the theme's colorPrimary background.
 */
package pl.norririo.treespot.componentFavourites.ui

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

import com.google.android.material.snackbar.Snackbar

import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.componentFavourites.R

class FavouritesSnackbar(private val context: Context, private val view: View? = null) {

  fun showAdded(
    @ColorInt textColor: Int = loadColor(context, R.color.white),
    @ColorInt backgroundColor: Int = loadColor(context, getAttrColorRes(context, R.attr.colorPrimary)),
    setAction: Boolean = true,
    startPlanner: () -> Unit
  ) {
    // Without a view, the snackbar attaches to the content root, so the context must then be an
    // Activity for the cast in prepareSnackbar.
    if (view == null) {
      val snackbar = prepareSnackbar(R.string.added_to_favorites, textColor, backgroundColor)
      // The "see" action runs startPlanner on tap; when setAction is false, no action is shown and
      // startPlanner is never called.
      if (setAction) snackbar.setAction(context.getString(R.string.see)) { startPlanner() }
      snackbar.show()
    } else {
      val snackbar = prepareSnackbar(R.string.added_to_favorites, view, textColor, backgroundColor)
      if (setAction) snackbar.setAction(context.getString(R.string.see)) { startPlanner() }
      snackbar.show()
    }
  }

  fun showRemoved(
    @ColorInt textColor: Int = loadColor(context, R.color.white),
    @ColorInt backgroundColor: Int = loadColor(context, getAttrColorRes(context, R.attr.colorPrimary))
  ) {
    if (view == null) {
      prepareSnackbar(R.string.removed_from_favorites, textColor, backgroundColor).show()
    } else {
      prepareSnackbar(R.string.removed_from_favorites, view, textColor, backgroundColor).show()
    }
  }

  fun prepareSnackbar(
    @StringRes text: Int,
    @ColorInt textColor: Int,
    @ColorInt backgroundColor: Int
  ): Snackbar {
    val snackbar = Snackbar.make((context as Activity).findViewById(android.R.id.content), context.getString(text), Snackbar.LENGTH_LONG)
    return setAndGetSnackbar(snackbar, textColor, backgroundColor)
  }

  fun prepareSnackbar(
    @StringRes text: Int,
    view: View,
    @ColorInt textColor: Int,
    @ColorInt backgroundColor: Int
  ): Snackbar {
    val snackbar = Snackbar.make(view, context.getString(text), Snackbar.LENGTH_LONG)
    return setAndGetSnackbar(snackbar, textColor, backgroundColor)
  }

  private fun setAndGetSnackbar(
    snackbar: Snackbar,
    @ColorInt textColor: Int,
    @ColorInt backgroundColor: Int
  ): Snackbar {
    // textColor only colors the action button; the message text keeps its default style, and
    // showRemoved has no action for it to color.
    snackbar.setActionTextColor(textColor)
    snackbar.view.apply {
      setBackgroundColor(backgroundColor)
      // Alpha applies to the whole snackbar view, so the message and action are slightly
      // translucent too.
      alpha = 0.9f
    }
    return snackbar
  }
}
