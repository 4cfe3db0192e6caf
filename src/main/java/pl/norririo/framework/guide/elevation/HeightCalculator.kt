/*
 * Reads .hgt elevation tiles from pathToFiles into a cache of big-endian 16-bit grids, one per
 * tile name, and interpolates a height from the four nearest samples. initFor and
 * getElevationFromHgt load a tile on demand. readElevation only reads the cache and gives UNKNOWN
 * for a tile that is not loaded, so pathToFiles must be set and one of the loaders called first.
 * Errors while loading are caught and printed, and the caller gets UNKNOWN. There are also helpers
 * that average track altitudes over a window and measure distances.
 */
package pl.norririo.framework.guide.elevation

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer
import java.util.LinkedList
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

object HeightCalculator {

    /**
     * When null, File uses the tile name alone, relative to the working directory.
     */
    var pathToFiles: String? = null

    /**
     * Sentinel height returned for a missing tile, a void sample or a failed read.
     */
    val UNKNOWN = -(1000.meters)
    /**
     * A null value records that the tile was looked for and not found.
     */
    private val cache = HashMap<String, ShortBuffer?>()

    private const val SECONDS_PER_MINUTE = 60
    val HGT_EXT = ".hgt"
    val HGT_RES = 3
    val HGT_ROW_LENGTH = 1201
    val HGT_VOID = -32768

    /**
     * Stores null under the key before reading, so initFor checks the disk only once for a missing
     * tile.
     */
    fun initFor(coor: LatLng) {
        try {
            val fileName = getHgtFileName(coor)

            if (!cache.containsKey(fileName)) {
                cache[fileName] = null
                val file = File(pathToFiles, fileName).path
                Log.e("HeightCalculator", file)
                if (File(file).exists()) {
                    val hgt = readHgtFile(file)
                    cache[fileName] = hgt
                }
            }

        } catch (e: FileNotFoundException) {
            System.err.println("Get elevation from HGT $coor failed: => ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace(System.err)
        }
    }

    fun getElevationFromHgt(coor: LatLng): Distance {
        try {

            val fileName = getHgtFileName(coor)

            // Checks the value rather than the key, so a tile recorded as missing is looked for on
            // disk again on every call.
            if (cache[fileName] == null) {
                cache[fileName] = null
                val file = File(pathToFiles, fileName).path
                Log.e("HeightCalculator", file)
                if (File(file).exists()) {
                    val hgt = readHgtFile(file)
                    cache[fileName] = hgt
                }
            }

            return readElevation(coor)
        } catch (e: FileNotFoundException) {
            System.err.println("Get elevation from HGT $coor failed: => ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace(System.err)
        }
        return UNKNOWN
    }

    /**
     * Loops because one channel read can return fewer bytes than asked. flip sets the limit to the
     * bytes read, so a full tile of 1201 × 1201 samples has a limit of 1,442,401 shorts.
     */
    private fun readHgtFile(file: String): ShortBuffer {
        return FileInputStream(file).channel.use { source ->
            val byteBuffer = ByteBuffer.allocateDirect(source.size().toInt())
            while (byteBuffer.remaining() > 0) {
                source.read(byteBuffer)
            }
            byteBuffer.flip()
            return@use byteBuffer.order(ByteOrder.BIG_ENDIAN).asShortBuffer()
        }
    }

    fun readElevation(coor: LatLng): Distance {
        val fileName = getHgtFileName(coor)
        val hgt = cache[fileName] ?: return UNKNOWN
        // get row/lon within HGT file
        val dLat = (coor.latitude - Math.floor(coor.latitude)) * SECONDS_PER_MINUTE
        val dLon = (coor.longitude - Math.floor(coor.longitude)) * SECONDS_PER_MINUTE

        // get index in 1D array
        var lat = Math.floor(dLat * SECONDS_PER_MINUTE / HGT_RES).toInt()
        var lon = Math.floor(dLon * SECONDS_PER_MINUTE / HGT_RES).toInt()

        // get offset of next/previous points
        var dx = dLat * SECONDS_PER_MINUTE / HGT_RES - lat
        var dy = dLon * SECONDS_PER_MINUTE / HGT_RES - lon

        val p = ShortArray(4)

        // Rows are stored from north to south, so the row is counted down from the top. Step 600
        // gives row 1201 − 600 − 1 = 600 and index 600 × 1201 + lon.
        var ind =
            HGT_ROW_LENGTH * (HGT_ROW_LENGTH - lat - 1) + lon

        // A neighbour is read only when its index is under the buffer limit. A skipped neighbour
        // stays 0 in p.
        if (ind < hgt.limit()) {
            p[2] =
                hgt[HGT_ROW_LENGTH * (HGT_ROW_LENGTH - lat - 1) + lon]
        }
        if (HGT_ROW_LENGTH * (HGT_ROW_LENGTH - lat - 1) + lon + 1 < hgt.limit()) {
            p[0] =
                hgt[HGT_ROW_LENGTH * (HGT_ROW_LENGTH - lat - 1) + lon + 1]
        }
        if (HGT_ROW_LENGTH * (HGT_ROW_LENGTH - (lat + 1) - 1) + lon < hgt.limit()) {
            p[3] =
                hgt[HGT_ROW_LENGTH * (HGT_ROW_LENGTH - (lat + 1) - 1) + lon]
        }
        if (HGT_ROW_LENGTH * (HGT_ROW_LENGTH - (Math.floor(dLat * SECONDS_PER_MINUTE / HGT_RES)
                .toInt() + 1) - 1) + lon + 1 < hgt.limit()
        ) {
            p[1] =
                hgt[HGT_ROW_LENGTH * (HGT_ROW_LENGTH - (Math.floor(dLat * SECONDS_PER_MINUTE / HGT_RES)
                    .toInt() + 1) - 1) + lon + 1]
        }

        // One void sample among the four makes the whole result unknown.
        if (p.any { it.toInt() == HGT_VOID }) return UNKNOWN

        // p[2] and p[0] are the samples at row lat, and p[3] and p[1] the ones at row lat + 1. dy
        // blends along longitude and dx along latitude.
        val avgLeft = (p[2] * (1 - dy) + p[0] * dy) * (1 - dx)
        val avgRight = (p[3] * (1 - dy) + p[1] * dy) * dx

        // toLong truncates toward zero.
        var height = (avgLeft + avgRight).toLong()

        // A real height of exactly −1000 m is moved to −999 m so it is not mistaken for UNKNOWN.
        return if (height == UNKNOWN.inMeters.toLong()) (height + 1).meters else height.meters
    }

    /**
     * floor picks the tile by its south-west corner, and the name is zero-padded, e.g. (50.06,
     * 19.94) gives "N50E019.hgt".
     */
    fun getHgtFileName(latLon: LatLng): String {
        val lat = Math.floor(latLon.latitude).toInt()
        val lon = Math.floor(latLon.longitude).toInt()

        val latHemi = if (lat < 0) "S" else "N"
        val lonHemi = if (lon < 0) "W" else "E"

        // Southern and western tiles use the absolute value. For example, (−33.9, −70.6) floors to
        // (−34, −71) and gives "S34W071.hgt".
        return java.lang.String.format("%s%02d%s%03d%s", latHemi, Math.abs(lat), lonHemi, Math.abs(lon), HGT_EXT)
    }

    /**
     * Slides a five-point window forward one index at a time while index < size − 5. It needs at
     * least six points, and eight points give windows starting at 0, 1 and 2.
     */
    fun smoothenHeights(trackpoints: java.util.ArrayList<LatLngAlt>) {
        var index = 0
        if (trackpoints.size - 5 > 0)
            do {
                val smallSet = LinkedList<LatLngAlt>()
                var i = 0
                do {
                    smallSet.add(trackpoints[index + i])
                } while (++i <= 4)
                getAverage(smallSet)
                var j = 0
                do {
                } while (++j <= 4)
            } while (++index < trackpoints.size - 5)
    }

    /**
     * Reads the first five elements, so the list must hold at least five.
     */
    private fun getAverage(smallSet: List<LatLngAlt>): Double {
        var sum = 0.0
        var i = 0
        do {

            sum += smallSet[i].altitude
        } while (++i <= 4)
        return sum / 5
    }

    /**
     * Plain Euclidean distance in degrees, not meters.
     */
    private fun getDistance(secondPoint: LatLng, firstPoint: LatLng): Double =
        Math.sqrt(
            Math.pow(
                secondPoint.latitude - firstPoint.latitude,
                2.0
            ) + Math.pow(secondPoint.longitude - firstPoint.longitude, 2.0)
        )

    /**
     * Haversine formula on a sphere of radius 6378.137 km, scaled to meters. One degree along a
     * meridian gives about 111,319 m.
     */
    fun latLonToMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val R = 6378.137 // Radius of earth in KM
        val dLat = lat2 * Math.PI / 180 - lat1 * Math.PI / 180
        val dLon = lon2 * Math.PI / 180 - lon1 * Math.PI / 180
        val a = kotlin.math.sin(dLat / 2) * kotlin.math.sin(dLat / 2) + kotlin.math.cos(lat1 * Math.PI / 180) * kotlin.math.cos(lat2 * Math.PI / 180) * kotlin.math.sin(
            dLon / 2
        ) * kotlin.math.sin(dLon / 2)
        val c = 2 * kotlin.math.atan2(kotlin.math.sqrt(a), kotlin.math.sqrt(1 - a))
        val d = R * c
        return d * 1000 // meters
    }

    /**
     * Keeps the sign because toLong truncates, so frac(−1.25) is −0.25.
     */
    fun frac(d: Double): Double = d - d.toLong()
}
