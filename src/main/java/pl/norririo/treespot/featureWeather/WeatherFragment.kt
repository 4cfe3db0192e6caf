/*
 * Shows a weather forecast for one fixed coordinate as a swipeable carousel of days, with a grid
 * of condition tiles and animated cloud and sunlight overlays. onViewStateRestored wires the
 * adapters and the carousel listener, starts observing the view model and asks it to load.
 * renderView switches the screen between loading, error and success. On success the list is stored
 * in shownWeathers and handed to dayAdapter. Each carousel position change then runs
 * prepareWeatherView, which fills the texts, rebuilds the condition grid and animates the overlays
 * for that day.
 */
package pl.norririo.treespot.featureWeather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import java.util.Calendar
import kotlin.time.Duration
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.weatherEngineLibrary.Weather
import pl.norririo.library.weatherEngineLibrary.translator.DescriptionType
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureWeather.R
import pl.norririo.treespot.featureWeather.databinding.FragmentWeatherBinding
import pl.norririo.treespot.featureWeather.weatherList.BaseItemHolder
import pl.norririo.treespot.featureWeather.weatherList.ConditionAdapter
import pl.norririo.treespot.featureWeather.weatherList.ConditionItem
import pl.norririo.treespot.featureWeather.weatherList.ConditionType
import pl.norririo.treespot.featureWeather.weatherList.DayAdapter

class WeatherFragment : Fragment() {

    /**
     * The binding is built from the fragment's layoutInflater, and onCreateView returns its root
     * instead of inflating into the container.
     */
    private val viewBinding by lazyFragment { FragmentWeatherBinding.inflate(layoutInflater) }

    // Shared with the whole weather navigation graph
    private val viewModel by createViewModelLazy(
        WeatherViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_weather).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Both adapters are assigned in onViewStateRestored, so anything that reaches them before
     * that, such as prepareWeatherView, would throw.
     */
    lateinit var conditionAdapter: ConditionAdapter
    lateinit var dayAdapter: DayAdapter
    /**
     * Backs the carousel listener, which indexes it by adapter position, so it must hold the same
     * list last given to dayAdapter; it stays empty until the first success.
     */
    private var shownWeathers = emptyList<Weather>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    /**
     * All view setup lives here, so each new view of the fragment gets fresh adapters, one
     * listener and its own observation and load request.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Two-column grid; a tap on a tile shows its condition name as a toast.
        viewBinding.conditions.layoutManager = GridLayoutManager(requireContext(), 2)
        conditionAdapter = ConditionAdapter(
            requireContext(),
            BaseItemHolder.OnItemClickListener<ConditionItem> { toast(getString(it.type.textId)) })
        viewBinding.conditions.adapter = conditionAdapter

        dayAdapter = DayAdapter(requireContext())
        viewBinding.items.setSlideOnFling(true)
        viewBinding.items.adapter = dayAdapter
        viewBinding.items.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.3f)
                .build()
        )
        // Added once per view; it reads the list last given to dayAdapter.
        viewBinding.items.addOnItemChangedListener { _, position ->
            val weather = shownWeathers[position]
            // Runs on every position change, so the detail area always describes the centred day.
            prepareWeatherView(weather)
        }

        // Bound to viewLifecycleOwner, so the observation ends when this view is destroyed.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)

        // The coordinate is fixed, and both the first load and every retry from the button use it.
        val latLngAlt = LatLngAlt.create(50.056754, 19.932806)
        viewModel.load(latLngAlt)
        viewBinding.tryAgainButton.onClick {
            viewModel.retry(latLngAlt)
        }
    }

    /**
     * Branch order matters: loading wins over the other flags, and an error shows only when
     * requestFailure is present. A state matching no branch leaves the views unchanged.
     */
    private fun renderView(viewState: WeatherDetailViewState) = when {

        viewState.isLoading -> showLoading()
        viewState.showError && viewState.requestFailure != null -> showError()
        viewState.showSuccess -> showSuccess(viewState.weatherList)
        else -> Unit
    }

    private fun showLoading() {
        viewBinding.weatherDetailProgress.showView()
        viewBinding.errorText.hideView()
        viewBinding.tryAgainButton.hideView()
    }

    private fun showError() {
        viewBinding.weatherDetailProgress.hideView()
        viewBinding.errorText.showView()
        viewBinding.tryAgainButton.showView()
    }

    private fun showSuccess(weatherList: List<Weather>) {
        viewBinding.weatherDetailProgress.hideView()
        viewBinding.errorText.hideView()
        viewBinding.tryAgainButton.hideView()

        // Stored before setData so that an item-changed callback triggered by the new data reads
        // the new list, not the previous one.
        shownWeathers = weatherList
        dayAdapter.setData(weatherList)
    }

    private fun prepareWeatherView(weather: Weather) {
        viewBinding.temperature.text = getString(R.string.weather_lib_temperature, weather.temperature)

        viewBinding.description.text = weather.getDescription(requireContext())
        viewBinding.icon.setImageDrawable(weather.getIcon(requireContext()))

        val conditions = arrayListOf<ConditionItem>().apply {
            add(ConditionItem(ConditionType.PRESSURE, getString(R.string.weather_lib_pressure, weather.pressure)))
            add(ConditionItem(ConditionType.CLOUDINESS, getString(R.string.weather_lib_percent, weather.cloudiness)))
            add(ConditionItem(ConditionType.HUMIDITY, getString(R.string.weather_lib_percent, weather.humidity)))
            // Rain and snow rows appear only above 0.001 mm and use two decimals, so 0.456 becomes
            // 0.46. The order of add calls sets the tile order in the grid.
            if (weather.rain > 0.001) add(
                ConditionItem(
                    ConditionType.RAIN,
                    getString(R.string.weather_lib_mm, String.format("%.2f", weather.rain))
                )
            )
            add(ConditionItem(ConditionType.WIND_SPEED, getString(R.string.weather_lib_km_h, weather.windSpeed)))
            if (weather.snow > 0.001) add(
                ConditionItem(
                    ConditionType.SNOW,
                    getString(R.string.weather_lib_mm, String.format("%.2f", weather.snow))
                )
            )
            add(ConditionItem(ConditionType.WIND_DIRECTION, (weather.getWindAngleDescription(requireContext(),
                DescriptionType.SHORT))))
        }

        conditionAdapter.setData(conditions)

        prepareCloudView(weather.cloudiness)
        prepareSunLight(weather.time, weather.sunrise, weather.sunset, weather.cloudiness)

        viewBinding.weatherView.setWeather(weather)
        viewBinding.weatherView.emissionRate = 50f
    }

    /**
     * Cloudiness is split across two layers: below 50 only clouds1 fades in (30 gives 0.6) while
     * clouds2 hides. From 50 up, clouds1 is opaque and clouds2 rises (80 gives 0.6, 100 gives
     * 1.0).
     */
    private fun prepareCloudView(cloudiness: Int) {
        if (cloudiness < 50) {
            viewBinding.clouds1.animate().apply {
                setDuration(800)
                alpha(((cloudiness * 2.0) / 100.0).toFloat())
            }
            viewBinding.clouds2.animate().apply {
                setDuration(800)
                alpha(0.0f)
            }
        } else {
            viewBinding.clouds1.animate().apply {
                setDuration(800)
                alpha(1.0f)
            }
            viewBinding.clouds2.animate().apply {
                setDuration(800)
                alpha((((cloudiness - 50.0) * 2.0) / 100.0).toFloat())
            }
        }
    }

    /**
     * Sunlight alpha is a triangular curve over daylight times the clear-sky fraction. With
     * sunrise at 6 h, sunset at 18 h and time 9 h, progress is 0.25 and sunlight is 0.5.
     * Cloudiness 40 gives brightness 0.6, so alpha is 0.3. Without sunrise or sunset the layer
     * fades to 0.
     */
    private fun prepareSunLight(weatherTime: Duration, sunriseTime: Duration?, sunsetTime: Duration?, cloudiness: Int) {
        if (sunriseTime != null && sunsetTime != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = weatherTime.toLongMilliseconds()
            // Strict comparisons mean the exact sunrise or sunset moment counts as no sun. If
            // sunrise equals sunset, the zero interval makes progress non-finite, but sunTime is
            // then false, so alpha stays 0.
            val sunTime = weatherTime > sunriseTime && weatherTime < sunsetTime

            val sunIntervalDuration = sunsetTime - sunriseTime

            val progressValue =
                (weatherTime - sunriseTime).toLongMilliseconds().toDouble() / sunIntervalDuration.toLongMilliseconds()

            // Brightest at midday, fading towards sunrise and sunset
            val sunlightValue =
                if (progressValue < 0.5) 2.0 * progressValue else (1 - progressValue) * 2.0

            val brightstValue = (100 - cloudiness) / 100.0

            // progressValue leaves the 0..1 range outside daylight, so it is applied only inside
            // this branch.
            if (sunTime) {
                viewBinding.sunlight.animate().apply {
                    setDuration(800)
                    alpha((sunlightValue * brightstValue).toFloat())
                }
            } else {
                viewBinding.sunlight.animate().apply {
                    setDuration(800)
                    alpha(0f)
                }
            }
        } else {
            viewBinding.sunlight.animate().apply {
                setDuration(800)
                alpha(0f)
            }
        }
    }
}
