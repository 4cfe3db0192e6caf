/*
 * Draws animated rain or snow particles over a black dimming layer, both driven by a Weather
 * passed to setWeather. setWeather picks a precipitation type from the weather id and sets
 * emission rate, speed and wind angle. Each property setter pushes its value into the
 * ConfettiManager, and speed and angle also recompute velocities and the particle source bounds.
 * The dimming layer's alpha is animated toward maxAlpha times the darkness from WeatherTime. The
 * manager is started at construction and again on attach, and terminated on detach.
 */
package pl.norririo.treespot.featureWeather.weatherView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.github.jinatonic.confetti.ConfettiManager
import kotlin.math.cos
import kotlin.math.sin
import pl.norririo.library.weatherEngineLibrary.Weather
import pl.norririo.treespot.featureWeather.R
import pl.norririo.treespot.featureWeather.weatherView.confetti.ConfettoInfo
import pl.norririo.treespot.featureWeather.weatherView.confetti.MutableRectSource
import pl.norririo.treespot.featureWeather.weatherView.confetti.WeatherConfettoGenerator

class WeatherView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    init {
        // Loads the shared companion bitmaps on every construction; this init block runs before
        // the properties below are initialised.
        initializeBitmaps(context)
    }

    /**
     * Property initialisers set backing fields directly, so these setters, which call
     * confettiManager, do not run during construction before confettiManager exists.
     */
    var emissionRate: Float = 0.toFloat()
        set(emissionRate) {
            field = emissionRate

            updateEmissionRate()
        }

    var angle: Double = 0.toDouble()
        set(angle) {
            field = angle
            // angleRadians is kept in step here because velocities and source bounds read the
            // radian value.
            angleRadians = Math.toRadians(angle)

            updateVelocities()
        }
    var angleRadians: Double = 0.toDouble()
        private set
    private var speed: Int = 0
        set(speed) {
            field = speed

            updateVelocities()
        }

    private val maxAlpha = 0.8

    private var precipType = PrecipType.CLEAR
        set(precipType) {
            field = precipType
            confettoInfo.precipType = precipType
        }

    /**
     * Records the last type applied, so an unchanged type skips setWeatherData, which reapplies
     * defaults and calls animate() on the manager.
     */
    private var lastPercipType = PrecipType.CLEAR

    private val confettoInfo = ConfettoInfo(PrecipType.CLEAR)

    private val confettiSource = MutableRectSource(0, 0)
    /**
     * With a value of 1, the fade-out interpolator returns 1 − fraction; with 1000, it stays at 1
     * for the whole fade.
     */
    private var fadeOutPercent = 1.0f

    private val confettiManager = ConfettiManager(
        context,
        WeatherConfettoGenerator(confettoInfo),
        confettiSource,
        this
    )
        .setEmissionDuration(Long.MAX_VALUE)
        .enableFadeOut { fraction -> (fadeOutPercent - fraction).coerceIn(0f, 1f) }
        .animate()


    private val view = View(context).apply {
        layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        // Starts at 0.8, the same as maxAlpha, until setBgColor animates it.
        alpha = 0.8f
    }

    init {
        addView(view)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        setConfettiBoundsToSelf()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        confettiManager.animate()
    }

    override fun onDetachedFromWindow() {
        confettiManager.terminate()
        super.onDetachedFromWindow()
    }

    fun setWeather(weather: Weather) {

        // Reset on each call, so only ids 623 to 781 leave the raised value in effect.
        fadeOutPercent = 1.0f
        when {
            weather.id <= 531L -> {
                if (lastPercipType != PrecipType.RAIN) {
                    setWeatherData(PrecipType.RAIN)
                    lastPercipType = PrecipType.RAIN
                }
                // Weather-derived values replace the type defaults. For example, rain 2.0 gives an
                // emission rate of 250, and windSpeed 3 gives a speed of 300.
                emissionRate = (weather.rain * 125).toFloat()
                speed = (weather.windSpeed) * 100
            }
            weather.id <= 622L -> {
                if (lastPercipType != PrecipType.SNOW) {
                    setWeatherData(PrecipType.SNOW)
                    lastPercipType = PrecipType.SNOW
                }
                emissionRate = (weather.snow * 50).toFloat()
                speed = (weather.windSpeed * 30)
            }
            else -> {
                if (weather.id <= 781L) {
                    fadeOutPercent = 1000.0f
                }
                if (lastPercipType != PrecipType.CLEAR) {
                    setWeatherData(PrecipType.CLEAR)
                    lastPercipType = PrecipType.CLEAR
                }

            }
        }
        // Set after speed, so velocities and bounds end up computed with both new values; a
        // missing wind angle counts as 0.
        angle = loadWindAngle(weather.windAngle ?: 0.0)
        setBgColor(weather)
    }

    private fun setBgColor(weather: Weather) {
        val bgColor = WeatherTime(weather).computeDarkness()
        val animationAlpha = AlphaAnimation(view.alpha, (maxAlpha * bgColor).toFloat())
        animationAlpha.duration = 800
        animationAlpha.setFillEnabled(true)
        animationAlpha.fillAfter = true
        animationAlpha.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // AlphaAnimation does not change view.alpha, so the target is stored here for the
                // next animation to start from.
                view.alpha = (maxAlpha * bgColor).toFloat()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        view.startAnimation(animationAlpha)
    }

    private fun setWeatherData(weatherData: WeatherData) {
        precipType = weatherData.precipType
        emissionRate = weatherData.emissionRate
        speed = weatherData.speed
        resetWeather()
    }


    private fun resetWeather() {
        confettiManager.apply { animate() }
    }

    private fun setConfettiBoundsToSelf() {
        // based on angle & container size, compute source bounds required
        val width = width
        val height = height
        // tan is clamped to ±5 so near-vertical angles stay finite. For example, 45° with a height
        // of 400 gives a dX of 400, which widens the top-edge source line to start at x −400.
        val dX = Math.tan(angleRadians).coerceIn(-5.0..5.0) * height
        val boundRect = Rect(0, 0, width, height)
        confettiManager.setBound(boundRect)
        confettiSource.setBounds(
            Math.min(0, (-dX).toInt()),
            0,
            Math.max(width, (width - dX).toInt()),
            0
        )
    }

    private fun updateEmissionRate() {
        confettiManager.setEmissionRate(emissionRate)
    }

    private fun updateVelocities() {
        val velocityX = cos(angleRadians).toFloat() * speed
        val velocityY = sin(angleRadians).toFloat() * speed
        // Also sets the initial particle rotation to the wind angle in whole degrees.
        confettiManager.setVelocityY(velocityX, velocityX * 0.05f).setVelocityX(velocityY, 0.05f * velocityY)
            .setInitialRotation(angle.toInt())

        setConfettiBoundsToSelf()
    }

    companion object {

        lateinit var RAIN_BITMAP: Bitmap
        lateinit var SNOW_BITMAP: Bitmap

        private fun initializeBitmaps(context: Context) {
            RAIN_BITMAP = BitmapFactory.decodeResource(context.resources, R.drawable.rain)
            SNOW_BITMAP = BitmapFactory.decodeResource(context.resources, R.drawable.snow)
        }
    }

    /**
     * Folds a 0–360 wind direction into −45..45: 45 and 135 give −22.5, while 225 and 315 give
     * 22.5.
     */
    private fun loadWindAngle(angle: Double): Double {
        return (if (angle < 90.0) -angle else if (angle < 180.0) -(180.0 - angle) else if (angle < 270)
            angle - 180.0 else (360.0 - angle)) / 2.0
    }
}
