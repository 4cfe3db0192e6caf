/*
 * Tests the two halves of push handling. PushReader turns a push bundle into either a callback
 * with an item and its title or a browser intent. OpenPushViewModel looks up a pushed item and
 * publishes its state through LiveData, but it waits while the update-database task is reported as
 * working. Each test runs after the app's databases have been created and is torn down by
 * finishTestApplication.
 */
package pl.norririo.treespot.parkSlaski

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.android_utils_library.putTitle
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.parkSlaski.push.PushReader
import pl.norririo.treespot.parkSlaski.push.dialog.OpenPushViewModel
import pl.norririo.treespot.parkSlaski.push.dialog.OpenPushViewState
import pl.norririo.treespot.treespotCommon.baseItem.Www

/** A push read back to the item it names, and the item found (its notification: CoreFromStartTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class PushTest {

    @Before
    fun start() {
        // The recording component's database gate is completed before joining
        // TreespotApplication's database creation. This way each test starts with the databases
        // already built.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
    }

    @After
    fun finish() = finishTestApplication()

    @Test
    fun `the reader hands an item to the caller and opens a web address in the browser`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A dynamic proxy whose every method returns null. The reader needs an AppNavigation, but
        // this test checks only the callback and the started activities.
        val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppNavigation::class.java)) { _, _, _ -> null } as AppNavigation
        val items = mutableListOf<Pair<ItemId, String>>()
        val reader = PushReader(activity, navigation)

        // These three bundles cover the cases. An Id code with a title reaches the callback as
        // (ItemId(401), "Koncert"). A Url code calls nothing back. An empty Bundle does neither,
        // as the single-pair assertion below confirms.
        reader.read(TreespotCode.Id(ItemId(401)).toBundle().putTitle("Koncert")) { items += it }
        reader.read(TreespotCode.Url(Www("https://park-guide.example/wydarzenia")).toBundle()) { items += it }
        reader.read(Bundle()) { items += it }

        assertEquals(listOf(ItemId(401) to "Koncert"), items)
        // Pops the first intent Robolectric recorded as started by this activity. This is the
        // browser view that the Url code asked for.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://park-guide.example/wydarzenia", browser.action to browser.dataString)
    }

    @Test
    fun `the pushed item is looked up once the database update has finished`() {
        loadKoinModules(AppNavRepositoryModule())
        val emitter = TaskEmitter.BackgroundTaskEmitter
        // The second constructor argument is resolved from Koin, from the module loaded just
        // above.
        val model = OpenPushViewModel(emitter, GlobalContext.get().get())
        // Polls the LiveData until done accepts its value. A null value counts as not done. Each
        // pass idles the main looper so that posted values are delivered. After 5000 ms the check
        // fails and names the last state seen.
        fun await(done: (OpenPushViewState) -> Boolean): OpenPushViewState {
            val end = System.currentTimeMillis() + 5000
            while (model.viewStateLiveData.value?.let(done) != true) {
                check(System.currentTimeMillis() < end) { "Got ${model.viewStateLiveData.value}" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            return model.viewStateLiveData.value!!
        }

        // Reports the update-database task as working before the load. The model must therefore
        // show loading rather than look the item up.
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.WORKING(TreespotTaskConstants.UPDATE_DATABASE_TASK))
        model.load(ItemId(101))
        assertEquals(OpenPushViewState(showLoading = true), await { it.showLoading })
        // Moving the service state to IDLE releases the lookup. Item 101 is then found as a PLACE,
        // and loading is cleared.
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.IDLE)
        assertEquals(OpenPushViewState(showSuccess = true, categoryType = CategoryType.PLACE), await { !it.showLoading })

        // An id with no item ends in the error state instead of success.
        model.load(ItemId(9999))
        assertEquals(OpenPushViewState(showError = true), await { it.showError })
        // The state before this load is already this error state. The value is therefore read at
        // once, without waiting.
        model.load(null)
        assertEquals(OpenPushViewState(showError = true), model.viewStateLiveData.value)
    }
}
