package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.ControlledMapView.LifeCycleController
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType

/**
 * A fragment of [layoutId] showing the map: the layout's `map_view`, or one filling its root. The
 * map gets the standard layer of [tileFactory] and then [prepareMap].
 */
abstract class AbstractMapFragment : Fragment() {

    abstract val layoutId: Int

    /**
     * A layout holding the map and its buttons, put into the root of [layoutId]; 0 for none.
     */
    open val baseMapLayoutId: Int = 0

    abstract val tileFactory: DefaultTileFactory

    lateinit var mapView: ControlledMapView

    /**
     * Where the offline map tiles are kept.
     */
    protected val offlineMapsPath: String
        get() = TreespotApplication.fileSettings.getFileProvider(FileType.AMISTAD_MAP).path

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false).also {
            if (baseMapLayoutId != 0) inflater.inflate(baseMapLayoutId, it as ViewGroup)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById(R.id.map_view) ?: ControlledMapView(requireContext()).also {
            (view as ViewGroup).addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        LifeCycleController(viewLifecycleOwner).register(mapView)
        mapView.getMapAsync {
            tileFactory.createOsmStandardTile(DefaultTileFactory.OSM_STANDARD).applyOn(it)
            prepareMap(it)
        }
    }

    /**
     * Opens the map at the application's start position.
     */
    open fun prepareMap(it: GoogleMap) {
        val (position, zoom) = TreespotApplication.settings.baseCameraUpdateIngredients
        it.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom))
    }
}
