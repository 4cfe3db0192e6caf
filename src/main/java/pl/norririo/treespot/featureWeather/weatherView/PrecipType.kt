/*
 * Gives each precipitation kind a default particle emission rate and speed, and returns itself as
 * precipType so it serves as WeatherData.
 */
package pl.norririo.treespot.featureWeather.weatherView

 enum class PrecipType : WeatherData {
    CLEAR {
        override val emissionRate: Float = 0.0f
        override val speed: Int = 0
    },
    SNOW {
        override val emissionRate: Float = 10.0f
        override val speed: Int = 250
    },
    RAIN {
        override val emissionRate: Float = 100.0f
        // 250 × 11/3 ≈ 916.67, truncated to 916.
        override val speed: Int = (SNOW.speed * EnumConstants.RAIN_SPEED_COEFFICIENT).toInt()
    };

    override val precipType = this
}
