/*
 * Makes each falling particle of the weather animation. It reads the precipitation type from the
 * shared ConfettoInfo anew for every confetto, so a change there affects only particles made after
 * it.
 */
package pl.norririo.treespot.featureWeather.weatherView.confetti

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.github.jinatonic.confetti.ConfettoGenerator
import com.github.jinatonic.confetti.confetto.BitmapConfetto
import com.github.jinatonic.confetti.confetto.Confetto
import java.util.Random
import pl.norririo.treespot.featureWeather.weatherView.PrecipType
import pl.norririo.treespot.featureWeather.weatherView.WeatherView

/**
 * Raindrops or snowflakes as [info] says; under a clear sky each confetto is dropped by the
 * manager at its first update.
 */
class WeatherConfettoGenerator(private val info: ConfettoInfo) : ConfettoGenerator {

    /**
     * Every raindrop and every snowflake is given the same WeatherView bitmap, rather than a
     * bitmap of its own.
     */
    override fun generateConfetto(random: Random): Confetto = when (info.precipType) {
        PrecipType.RAIN -> BitmapConfetto(WeatherView.RAIN_BITMAP)
        PrecipType.SNOW -> BitmapConfetto(WeatherView.SNOW_BITMAP)
        PrecipType.CLEAR -> NoConfetto()
    }

    /**
     * A placeholder that neither moves nor draws. It lets a clear sky return a confetto without
     * showing anything.
     */
    private class NoConfetto : Confetto() {
        override fun applyUpdate(passedTime: Long) = false
        override fun getWidth() = 0
        override fun getHeight() = 0
        /**
         * With a zero size and an empty draw, a clear-sky confetto stays invisible for the short
         * time it exists.
         */
        override fun drawInternal(canvas: Canvas, matrix: Matrix, paint: Paint, x: Float, y: Float, rotation: Float, percentageAnimated: Float) = Unit
    }
}
