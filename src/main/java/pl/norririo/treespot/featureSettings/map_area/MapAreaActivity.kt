/*
 * Shows a map cutter centred on the app's base camera position and estimates how much data a
 * download of the visible area needs. The min and max zoom levels come from the launching intent.
 * Each time the fragment reports new corner coordinates, the size for that area and zoom range is
 * recomputed and displayed. The download button is then given a handler bound to those corners.
 */
package pl.norririo.treespot.featureSettings.map_area

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.MapCutter.CutterFragment
import org.koin.android.ext.android.inject
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.map.MapAreaUtils
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureSettings.R

class MapAreaActivity : AppCompatActivity(), CutterFragment.CallBack {

    /**
     * If the intent has no extras, the !! throws on first access; if extras exist but lack the
     * key, getInt gives 0.
     */
    private val mapZoomsMin by lazy {
        intent.extras?.getInt(MapAreaScreen.minZoomKey)!!
    }

    private val mapZoomsMax by lazy {
        intent.extras?.getInt(MapAreaScreen.maxZoomKey)!!
    }

    private val backgroundTaskExecutor by inject<BackgroundTaskExecutor>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_area)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and replacing it would discard its state.
        if (savedInstanceState == null) {
            val baseCameraUpdateIngredients = TreespotApplication.settings.baseCameraUpdateIngredients
            val fragment = CutterFragment.Builder(
                baseCameraUpdateIngredients.first.latitude,
                baseCameraUpdateIngredients.first.longitude
            )
                .drawSquareOnMap(CutterFragment.Drawing.NONE)
                .tintOnDrawable(getAttrColorRes(R.attr.colorError))
                .mapZoom(10f)
                .drawable(R.drawable.map_area_frame)
                .build()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.map_frame, fragment)
                .commit()
        }
    }

    /**
     * Zoom changes are ignored; the estimate is refreshed only through onCoordinatesChanged.
     */
    override fun onCameraZoomChanged(zoom: Float) {
    }

    override fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng) {
        // Only the south-west and north-east corners define the area, combined with the intent's
        // zoom range.
        val r = MapAreaUtils.calculateSizeOfMap(mapZoomsMax, mapZoomsMin, sw, ne)
        // Up to 2048 the value is shown in kB, so 2048 displays as "2048 kB"; anything larger is
        // divided by 1024 and shown in MB.
        val value = if (r > 2048) {
            "${r / 1024} MB"
        } else {
            "$r kB"
        }
        findViewById<TextView>(R.id.estimated_size).text = value
        // The handler is replaced on every coordinate change, so the download always uses the most
        // recently reported corners.
        findViewById<View>(R.id.download).onClick(DownloadClickHandler(sw, ne, this))
    }

}
