/*
 * Names the callback type that receives a raw GoogleMap.
 */
package pl.norririo.treespot.commonMap.googleMapEngine

import com.google.android.gms.maps.GoogleMap

typealias GoogleRunnable = (GoogleMap) -> Unit
