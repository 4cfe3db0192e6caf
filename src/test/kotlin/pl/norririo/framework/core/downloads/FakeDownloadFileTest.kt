/*
 * Runs FakeDownloadFile against a content provider registered under the media store authority,
 * which keeps inserted rows in memory. The test registers an output stream for the first row's
 * URI, so the written bytes land in a buffer. It then checks the row's fields, the bytes and the
 * notification that was shown.
 */
package pl.norririo.framework.core.downloads

import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.R
import pl.norririo.framework.core.downloads.notification.DefaultOpenDownloadsNotification

/**
 * The media store's Downloads, rows only: the files' streams are registered with the resolver.
 */
class DownloadsProvider : ContentProvider() {
    /**
     * Rows by URI; values are copied on insert and merged on update.
     */
    val rows = mutableMapOf<Uri, ContentValues>()

    override fun onCreate() = true
    /**
     * Each new row gets the next number appended, so the first insert returns .../1, the URI whose
     * stream the test registers.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, "${rows.size + 1}").also { rows[it] = ContentValues(values) }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // getValue throws for a URI that was never inserted.
        rows.getValue(uri).putAll(values)
        return 1
    }

    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FakeDownloadFileTest {

    @Test
    fun fileIsSavedInDownloadsAndNotified() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Registered at MediaStore.AUTHORITY, so resolver calls to media store URIs reach this
        // provider.
        val provider = Robolectric.setupContentProvider(DownloadsProvider::class.java, MediaStore.AUTHORITY)
        val file = ByteArrayOutputStream()
        val downloads = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // Writes to row 1 go to file.
        shadowOf(context.contentResolver).registerOutputStream(Uri.withAppendedPath(downloads, "1"), file)

        // The test expects route.gpx as the display name, the base name joined with the extension.
        val saved = FakeDownloadFile(context, DefaultOpenDownloadsNotification(context, R.drawable.ic_error))
            .fakeDownload("route", "application/gpx+xml", "<gpx/>".byteInputStream(), "gpx", storeAsImage = true)

        assertTrue(saved)
        val row = provider.rows.values.single()
        assertEquals("route.gpx", row.getAsString(MediaStore.Downloads.DISPLAY_NAME))
        assertEquals("application/gpx+xml", row.getAsString(MediaStore.Downloads.MIME_TYPE))
        // IS_PENDING is 0 after the call, so the row is no longer pending.
        assertEquals(0, row.getAsInteger(MediaStore.Downloads.IS_PENDING))
        assertEquals("<gpx/>", file.toString())
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification 1342 must carry a title naming the saved file.
        assertEquals(
            "Pobrano plik route.gpx",
            shadowOf(manager).getNotification(1342).extras.getString("android.title")
        )
    }
}
