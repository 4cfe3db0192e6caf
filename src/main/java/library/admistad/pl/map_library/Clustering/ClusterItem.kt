package library.admistad.pl.map_library.Clustering

import com.google.android.gms.maps.model.LatLng

interface ClusterItem {
    val position: LatLng
}
