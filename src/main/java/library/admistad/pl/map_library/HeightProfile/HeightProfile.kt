/*
 * An elevation chart built on ChartView. setChartData turns a track into (cumulative distance,
 * altitude) points and keeps the track. When onPointSelected receives two indices and weights, the
 * matching track points are blended into one coordinate and handed to the listener. The track is
 * also saved into and restored from the instance-state Bundle.
 */
package library.admistad.pl.map_library.HeightProfile

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet

class HeightProfile(context: Context, attrs: AttributeSet) : ChartView(
    context, attrs
) {
    private var mOnPointSelectedListener: OnPointSelectedListener? = null
    private var latLngAltList: ArrayList<ChartLatLngAlt>? = null


    override fun onPointSelected(
        indexA: Int,
        indexB: Int,
        weightA: Float,
        weightB: Float,
        distanceClicked: Float
    ) {
            // Selection is ignored silently if there is no track yet, if either index falls
            // outside it, or if no listener is set.
            if (latLngAltList == null) {
                return
            }
            if (  indexA !in latLngAltList!!.indices ) {
                return
            }
            if (  indexB !in latLngAltList!!.indices ) {
                return
            }
            if (mOnPointSelectedListener == null) {
                return
            }

            // A weighted blend per axis, with the weights used as given. For example, latitudes
            // 50.0 and 50.4 with weights 0.25 and 0.75 give 12.5 + 37.8 = 50.3.
            val lat: Double =
                latLngAltList!![indexA].latitude * weightA + latLngAltList!![indexB].latitude * weightB
            val lon: Double =
                latLngAltList!![indexA].longitude * weightA + latLngAltList!![indexB].longitude * weightB
            val alt: Double =
                latLngAltList!![indexA].altitude * weightA + latLngAltList!![indexB].altitude * weightB


            mOnPointSelectedListener?.onPointSelected(
                ChartLatLngAlt(
                    latitude = lat,
                    longitude = lon,
                    altitude = alt
                )
            )


    }

    fun setOnPointSelectedListener(onPointSelectedListener: OnPointSelectedListener) {
        mOnPointSelectedListener = onPointSelectedListener
    }


    /**
     * The super state is wrapped in a Bundle next to the track, which may be null.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(
                "super.onSaveInstanceState()",
                super.onSaveInstanceState()
            )
            putParcelableArrayList("latLngAltList", latLngAltList)
        }
    }

    /**
     * The keys must match those used in onSaveInstanceState. A non-Bundle state is passed to super
     * unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {

        val savedPageFragmentState: Parcelable? = if (state is Bundle) {
            latLngAltList = state.getParcelableArrayList("latLngAltList")
            state.getParcelable("super.onSaveInstanceState()")
        } else {
            state
        }
        super.onRestoreInstanceState(savedPageFragmentState)
    }

    /**
     * The caller's list itself is kept, not a copy, so later edits to it change what a selection
     * resolves to.
     */
    fun setChartData(trackpoints: ArrayList<ChartLatLngAlt>) {
        latLngAltList = trackpoints

        // x = cumulative distance along the track, y = altitude
        val pointFS = arrayOfNulls<PointF>(trackpoints.size)
        var lastDistance = 0F
        // An empty track skips the loop and passes an empty array to the chart.
        for (i in 0..trackpoints.size - 1) {

            if (i > 0) {
                // Adds the distance from the previous point in meters. Gaps of 100 m and 50 m give
                // x values of 0, 100 and 150.
                lastDistance += trackpoints[i - 1].distanceToPoint(trackpoints[i]).inMeters.toFloat()
            }
            pointFS[i] = PointF(lastDistance, trackpoints[i].altitude.toFloat())
        }
        super.setChartData(pointFS)
    }


    /**
     * Receives the blended coordinate for each accepted selection.
     */
    interface OnPointSelectedListener {
        fun onPointSelected(
            routePoint: ChartLatLngAlt
        )
    }
 }
