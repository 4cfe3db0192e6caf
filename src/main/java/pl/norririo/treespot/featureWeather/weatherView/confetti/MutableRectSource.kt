package pl.norririo.treespot.featureWeather.weatherView.confetti

import com.github.jinatonic.confetti.ConfettiSource

/**
 * A confetti source whose rectangle can be moved after it is made (ConfettiSource keeps its
 * bounds fixed); confetti start at a random point of it.
 */
class MutableRectSource(x: Int, y: Int) : ConfettiSource(x, y) {

    private var left = x
    private var top = y
    private var right = x
    private var bottom = y

    fun setBounds(x0: Int, y0: Int, x1: Int, y1: Int) {
        left = x0
        top = y0
        right = x1
        bottom = y1
    }

    override fun getInitialX(leftoverRatio: Float): Float = left + (right - left) * leftoverRatio

    override fun getInitialY(leftoverRatio: Float): Float = top + (bottom - top) * leftoverRatio
}
