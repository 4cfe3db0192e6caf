/*
 * Switches a bottom panel between three states by changing its visibility, its layout height and
 * its top padding together in show. When expanded, the panel fills its parent and is padded down
 * by the status bar height, which is taken from the window insets. The insets handler applies the
 * expanded state again, so a later inset change takes effect.
 */
package pl.norririo.framework.treespot_quest_framework.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * A panel at the bottom of the game screen: hidden, collapsed to [collapsedHeight] or expanded over
 * the whole screen, where it keeps its content below the status bar.
 */
class FullScreenAwareSlidingPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class State { HIDDEN, COLLAPSED, EXPANDED }

    var state = State.COLLAPSED
        private set

    val isExpanded: Boolean get() = state == State.EXPANDED

    /**
     * 160 dp in pixels, e.g. 480 px at density 3.0. A new value takes effect on the next hide,
     * collapse or expand.
     */
    var collapsedHeight = (160 * resources.displayMetrics.density).toInt()

    private var statusBarHeight = 0

    fun hide() = show(State.HIDDEN)

    fun collapse() = show(State.COLLAPSED)

    fun expand() = show(State.EXPANDED)

    private fun show(newState: State) {
        state = newState
        visibility = if (newState == State.HIDDEN) GONE else VISIBLE
        layoutParams?.let {
            // Assigning layoutParams again makes the view lay out with the new height. Before the
            // view has layout params, its height is left as it is.
            it.height = if (newState == State.EXPANDED) ViewGroup.LayoutParams.MATCH_PARENT else collapsedHeight
            layoutParams = it
        }
        // The top padding is 0 outside the expanded state. statusBarHeight stays 0 until insets
        // arrive.
        setPadding(paddingLeft, if (newState == State.EXPANDED) statusBarHeight else 0, paddingRight, paddingBottom)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        statusBarHeight = insets.systemWindowInsetTop
        if (isExpanded) show(State.EXPANDED)
        return super.onApplyWindowInsets(insets)
    }
}
