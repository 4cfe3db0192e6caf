/*
 * Computes each prediction from a stored duration and distance each time it is read, then packs
 * them into Predictions in create. The first two values scale with kilometres and the last two
 * with hours.
 */
package pl.norririo.library.bikeRoutingSdk.attributes

import kotlin.time.Duration
import kotlin.time.DurationUnit
import pl.norririo.library.units.distance.Distance

class PredictionsFactory(
    private val duration: Duration,
    private val distance: Distance
) {
    private val carbonFootprintKg: Double
        get() = distance.inKilometers * 0.18

    /**
     * Example: 10 km gives 10 × 0.07 × 4.5 = 3.15.
     */
    private val fuelSavingsZl: Double
        get() = distance.inKilometers * 0.07 * 4.5

    private val burnedKcalPerHour: Double
        get() = duration.toDouble(DurationUnit.HOURS) * 500

    /**
     * Derived from burnedKcalPerHour, so 1 h gives 500 / 365 ≈ 1.37.
     */
    private val burnedPizzaPieces: Double
        get() = burnedKcalPerHour / 365

    fun create(): Predictions = Predictions(
        carbonFootprintKg,
        fuelSavingsZl,
        burnedKcalPerHour,
        burnedPizzaPieces
    )
}
