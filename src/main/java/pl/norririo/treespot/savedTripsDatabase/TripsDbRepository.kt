/*
 * Stores saved routes in a SQLite file with three tables: trips, plus their track and search
 * points linked by trip_id. Every write runs in one transaction and then signals a LiveData, which
 * makes observeFullRoutes read the whole table again. The suspend reads and writes run on the IO
 * dispatcher. A read fetches the matching trips first, then runs one query per trip for each point
 * table.
 */
package pl.norririo.treespot.savedTripsDatabase

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.savedTripsDatabase.model.FullTripDb
import pl.norririo.treespot.savedTripsDatabase.model.SearchPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TrackPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TripDb

/**
 * The saved routes in their own database file. Ids taken by [getFullRoute] and [removeRouteById]
 * are park trip ids (trackId); points go with their route when it is removed.
 */
class TripsDbRepository(context: Context) {

    /**
     * SQLiteOpenHelper creates or opens the file on the first request for a readable or writable
     * database.
     */
    private val helper = TripsDatabaseHelper(context)

    /** Set after every write, so observers read the routes again. */
    private val changes = MutableLiveData(Unit)

    /**
     * Each change emission starts a fresh read on IO; the initial Unit value means the first
     * observer gets the routes at once.
     */
    fun observeFullRoutes(): LiveData<List<FullTripDb>> =
        changes.switchMap { liveData(DispatcherProvider.IO) { emit(read(null)) } }

    suspend fun getFullRoutes(): List<FullTripDb> = withContext(DispatcherProvider.IO) { read(null) }

    /**
     * Matches on track_id, not on the row id; if several rows share a track_id, the one with the
     * lowest row id is returned, because read orders by id.
     */
    suspend fun getFullRoute(id: Int): FullTripDb? =
        withContext(DispatcherProvider.IO) { read("track_id = ?", id.toString()).firstOrNull() }

    suspend fun getFullRoute(uuid: String): FullTripDb? =
        withContext(DispatcherProvider.IO) { read("uuid = ?", uuid).firstOrNull() }

    /**
     * Stores the route with its points; returns the new row's id.
     */
    suspend fun addFullRoute(trip: FullTripDb): Int = write { db ->
        val rowId = db.insertOrThrow("trips", null, ContentValues().apply {
            put("uuid", trip.trip.uuid)
            put("track_id", trip.trip.trackId)
            put("name", trip.trip.name)
            put("description", trip.trip.description)
            put("distance_km", trip.trip.distanceInKm)
            put("duration_sec", trip.trip.durationInSec)
            put("centre_latitude", trip.trip.centreLatitude)
            put("centre_longitude", trip.trip.centreLongitude)
        })
        // Points reference the new row's id, so they must be inserted after the trip;
        // insertOrThrow makes any failure throw, which rolls back the whole route.
        trip.trackPoints.orEmpty().forEach {
            db.insertOrThrow("track_points", null, ContentValues().apply {
                put("trip_id", rowId)
                put("latitude", it.latitude)
                put("longitude", it.longitude)
                put("elevation", it.elevation)
            })
        }
        trip.searchPoints.orEmpty().forEach {
            db.insertOrThrow("search_points", null, ContentValues().apply {
                put("trip_id", rowId)
                put("latitude", it.latitude)
                put("longitude", it.longitude)
            })
        }
        // Returns the new row id, not the trackId.
        rowId.toInt()
    }

    suspend fun removeRouteById(id: Int) {
        // Deletes every row with this track_id; ON DELETE CASCADE removes their points from both
        // point tables, which works only because onConfigure enables foreign keys.
        write { it.delete("trips", "track_id = ?", arrayOf(id.toString())) }
    }

    suspend fun removeRouteByUUID(uuid: String) {
        write { it.delete("trips", "uuid = ?", arrayOf(uuid)) }
    }

    /**
     * The block runs inside one transaction that is marked successful only if the block returns,
     * so an exception rolls back all its inserts or deletes. The change signal is posted after the
     * transaction, and only on success, because an exception skips also.
     */
    private suspend fun <T> write(block: (SQLiteDatabase) -> T): T = withContext(DispatcherProvider.IO) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            block(db).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }.also { changes.postValue(Unit) }

    /**
     * The selection text is inserted as a WHERE clause, while args are bound as parameters; a null
     * selection reads every trip. The method runs on the caller's thread, and every public caller
     * runs it on IO.
     */
    private fun read(selection: String?, vararg args: String): List<FullTripDb> {
        val db = helper.readableDatabase
        val where = selection?.let { " WHERE $it" } ?: ""
        val trips = db.rawQuery(
            "SELECT id, uuid, track_id, name, description, distance_km, duration_sec, centre_latitude, " +
                "centre_longitude FROM trips$where ORDER BY id", args
        ).use { c ->
            List(c.count) {
                // Cursor rows are copied by position into a list sized by the cursor count; each
                // trip's row id is kept beside it so its points can be fetched.
                c.moveToPosition(it)
                c.getLong(0) to TripDb(
                    uuid = c.getString(1),
                    trackId = c.getInt(2),
                    name = c.getString(3),
                    description = c.getString(4),
                    distanceInKm = c.getDouble(5),
                    durationInSec = c.getInt(6),
                    centreLatitude = c.getDouble(7),
                    centreLongitude = c.getDouble(8)
                )
            }
        }
        // Each trip needs two point queries, so 5 trips cost 1 + 10 queries; ORDER BY id returns
        // the points in the order they were inserted.
        return trips.map { (rowId, trip) ->
            val id = arrayOf(rowId.toString())
            FullTripDb(trip).apply {
                trackPoints = db.rawQuery(
                    "SELECT latitude, longitude, elevation FROM track_points WHERE trip_id = ? ORDER BY id", id
                ).use { c -> List(c.count) { c.moveToPosition(it); TrackPointDb(c.getDouble(0), c.getDouble(1), c.getDouble(2)) } }
                searchPoints = db.rawQuery(
                    "SELECT latitude, longitude FROM search_points WHERE trip_id = ? ORDER BY id", id
                ).use { c -> List(c.count) { c.moveToPosition(it); SearchPointDb(c.getDouble(0), c.getDouble(1)) } }
            }
        }
    }

    private class TripsDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "saved_trips.db", null, 1) {

        override fun onConfigure(db: SQLiteDatabase) {
            // The cascade deletes depend on this, because SQLite leaves foreign keys off unless
            // they are enabled on each connection.
            db.setForeignKeyConstraintsEnabled(true)
        }

        /**
         * Runs only when the file does not exist yet; the trip_id references tie each point row to
         * its trip.
         */
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE trips (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL, " +
                    "track_id INTEGER NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, " +
                    "distance_km REAL NOT NULL, duration_sec INTEGER NOT NULL, centre_latitude REAL NOT NULL, " +
                    "centre_longitude REAL NOT NULL)"
            )
            db.execSQL(
                "CREATE TABLE track_points (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "trip_id INTEGER NOT NULL REFERENCES trips(id) ON DELETE CASCADE, " +
                    "latitude REAL NOT NULL, longitude REAL NOT NULL, elevation REAL NOT NULL)"
            )
            db.execSQL(
                "CREATE TABLE search_points (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "trip_id INTEGER NOT NULL REFERENCES trips(id) ON DELETE CASCADE, " +
                    "latitude REAL NOT NULL, longitude REAL NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
