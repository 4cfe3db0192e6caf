/*
 * Tests view helper functions on Robolectric views: visibility setters, fade animations, a shared
 * click action, a walk over nested child views, a text-change callback, dip conversion and
 * ColorValue construction. The fade tests idle the main looper for one second so the animations
 * and their end actions finish before the assertions.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.library.view_utils_library.color.ColorValue
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun visibilityHelpersHideOrKeepTheSpace() {
        val view = View(context)
        // hideView sets GONE, which frees the view's space; evanesceView sets INVISIBLE, which
        // keeps it.
        view.hideView()
        assertEquals(View.GONE, view.visibility)
        showView(view)
        assertEquals(View.VISIBLE, view.visibility)
        evanesceView(view)
        assertEquals(View.INVISIBLE, view.visibility)
        view.setVisibilityBoolean(true)
        assertEquals(View.VISIBLE, view.visibility)
        // false maps to GONE, not INVISIBLE.
        view.setVisibilityBoolean(false)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun fadeOutEndsHiddenAndWhole() {
        val kept = View(context)
        val removed = View(context)
        // By default a fade-out ends INVISIBLE; with removeFromViewHierarchy it ends GONE.
        kept.fadeOut()
        removed.fadeOut(removeFromViewHierarchy = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.INVISIBLE, kept.visibility)
        assertEquals(View.GONE, removed.visibility)
        // Alpha is back to 1 after the fade, so the next show does not start transparent.
        assertEquals(1f, removed.alpha)

        // A fade-in from GONE ends VISIBLE and fully opaque.
        removed.fadeIn()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, removed.visibility)
        assertEquals(1f, removed.alpha)
    }

    @Test
    fun aFadeInCancelsAPendingFadeOut() {
        val view = View(context)
        view.fadeOut(hideWhenEnd = true)
        // The fade-in starts before the fade-out has had any looper time, and the view is expected
        // to stay VISIBLE, so the fade-out's end action must not apply.
        view.fadeIn()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun compoundViewsShareOneClickAction() {
        val icon = View(context)
        val label = View(context)
        val clicked = mutableListOf<View>()
        // The one lambda gets whichever view was clicked, in click order.
        compoundClick(icon, label) { clicked += it }
        icon.performClick()
        label.performClick()
        assertEquals(listOf(icon, label), clicked)
    }

    @Test
    fun childViewsAreVisitedAtEveryDepth() {
        val nested = LinearLayout(context).apply { addView(EditText(context)) }
        val root = FrameLayout(context).apply { addView(View(context)); addView(nested) }
        val visited = mutableListOf<String>()
        // Visits depth first, a parent before its children, and does not visit the root itself.
        root.executeOnAllChildViews { visited += it.javaClass.simpleName }
        assertEquals(listOf("View", "LinearLayout", "EditText"), visited)
    }

    @Test
    fun textChangesReportTheWholeText() {
        val field = EditText(context)
        val texts = mutableListOf<String>()
        // The callback gets the whole current text after each change, including the empty text
        // after clearing.
        field.onTextChanged { texts += it }
        field.setText("Pal")
        field.append("m")
        field.setText("")
        assertEquals(listOf("Pal", "Palm", ""), texts)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun dipsAreScaledByDensity() {
        assertEquals(12, context.dip(8))
        assertEquals(1.5f, View(context).dipF(1))
    }

    @Test
    fun colorsComeFromRgbArraysAndAlpha() {
        // Three values give an opaque colour; a fourth value is used as alpha.
        assertEquals(Color.rgb(10, 20, 30), ColorValue.fromIntArray(intArrayOf(10, 20, 30))!!.colorValue)
        assertEquals(Color.argb(40, 10, 20, 30), ColorValue.fromIntArray(intArrayOf(10, 20, 30, 40))!!.colorValue)
        // A null array gives null even with throwOnException, and a two-value array gives null by
        // default.
        assertNull(ColorValue.fromIntArray(null, throwOnException = true))
        assertNull(ColorValue.fromIntArray(intArrayOf(1, 2)))
        // 0xFF0000 has an alpha byte of 0, yet the result equals Color.RED with alpha 255; with
        // alpha = false the given alpha of 120 is kept.
        assertEquals(Color.RED, ColorValue.fromColor(0xFF0000, alpha = true).colorValue)
        assertEquals(Color.argb(120, 255, 255, 255), ColorValue.fromColor(Color.argb(120, 255, 255, 255), alpha = false).colorValue)
        // Replaces blue's alpha of 255 with 50 and keeps its colour channels.
        assertEquals(Color.argb(50, 0, 0, 255), Color.BLUE.setAlphaOnColor(50))
    }

    @Test(expected = IllegalArgumentException::class)
    fun badColorArraysThrowWhenAsked() {
        // A component of 300, above 255, is expected to throw when throwOnException is set.
        ColorValue.fromIntArray(intArrayOf(10, 20, 300), throwOnException = true)
    }
}
