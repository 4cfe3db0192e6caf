/*
 * Drives TreespotQrActivity through Robolectric to check how a scanned code is routed and how a
 * refused camera permission is handled. ScanningActivity records each listener call as a string in
 * opened, so each test ends with a single list comparison. The test's init starts Koin with a
 * GuideTypeRepository before the activity is built, because property initializers and init blocks
 * run in declaration order, and stopKoin after each test lets the next test instance start Koin
 * again. The tests move forward by granting or refusing the permission, feeding results back to
 * the activity, and idling the main looper in between.
 */
package pl.norririo.treespot.commonQr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.commonQr.treespot.TreespotQrActivity
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * Each callback adds a label and an id, so the order and count of calls can be checked.
 */
class ScanningActivity : TreespotQrActivity() {
    val opened = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the AppCompat base activity finds an
        // AppCompat theme when it sets itself up.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
    }

    override val listener = object : TreespotQrListener {
        override fun unknownCode(code: TreespotCode) { opened += "unknown ${code.rawCode}" }
        override fun noCameraPermission() { opened += "no camera" }
        override fun openArticleDetail(itemId: ItemId) { opened += "article ${itemId.rawValue}" }
        override fun openTripDetail(itemId: ItemId) { opened += "trip ${itemId.rawValue}" }
        override fun openEventDetail(itemId: ItemId) { opened += "event ${itemId.rawValue}" }
        override fun openPlaceDetail(itemId: ItemId) { opened += "place ${itemId.rawValue}" }
        override fun openWebsite(www: Www) { opened += "www ${www.url}" }
    }
}

@RunWith(RobolectricTestRunner::class)
class TreespotQrActivityTest {
    init {
        startKoin {
            modules(module {
                single<GuideTypeRepository> {
                    object : GuideTypeRepository {
                        /**
                         * Only item 894 resolves to a place; any other id gets the error type.
                         */
                        override suspend fun getType(itemId: ItemId) = if (itemId.rawValue == 894) CategoryType.PLACE else CategoryType.ERROR
                    }
                }
            })
        }
    }

    private val activity = Robolectric.buildActivity(ScanningActivity::class.java).setup().get()

    /**
     * Runs the work posted to the main looper, including results delivered from coroutines, before
     * the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() = stopKoin()

    @Test
    fun scannedCodeOpensItsItem() {
        // With the permission already granted, openQrCodes goes straight to starting the scanner.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.openQrCodes()
        idle()
        val scan = shadowOf(activity).nextStartedActivityForResult
        // The scanner's result extra "#894" is resolved through the repository to a place, so
        // openPlaceDetail receives id 894.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "#894"))
        idle()
        assertEquals(listOf("place 894"), activity.opened)
    }

    @Test
    fun refusedCameraIsReportedAndNothingScans() {
        activity.openQrCodes()
        idle()
        // No permission was granted here, so openQrCodes asks for it and the request is read back
        // from the shadow.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(listOf("no camera"), activity.opened)
        // Drains every started activity; generateSequence stops at the first null.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.action }
        // No intent with the scan action may have been started after the refusal.
        assertEquals(emptyList<String>(), started.filter { it == "com.google.zxing.client.android.SCAN" }.toList())
    }
}
