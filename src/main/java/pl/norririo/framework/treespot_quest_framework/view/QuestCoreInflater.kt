package pl.norririo.framework.treespot_quest_framework.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Inflates a game screen, with a sliding panel over its bottom when one is set.
 */
class QuestCoreInflater(private val context: Context) {

    private var panelLayout = 0
    private var panelContentLayout = 0

    /** The panel of the last inflated screen. */
    var slidingPanelView: FullScreenAwareSlidingPanel? = null
        private set

    /**
     * [panelLayout]'s root is the FullScreenAwareSlidingPanel; [contentLayout] is put inside it.
     */
    fun withSlidingPanel(panelLayout: Int, contentLayout: Int) = apply {
        this.panelLayout = panelLayout
        panelContentLayout = contentLayout
    }

    fun inflate(layoutId: Int): View {
        val inflater = LayoutInflater.from(context)
        val screen = FrameLayout(context)
        inflater.inflate(layoutId, screen, true)
        if (panelLayout != 0) {
            val panel = inflater.inflate(panelLayout, screen, false) as FullScreenAwareSlidingPanel
            inflater.inflate(panelContentLayout, panel, true)
            screen.addView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panel.collapsedHeight, Gravity.BOTTOM))
            slidingPanelView = panel
        }
        return screen
    }
}
