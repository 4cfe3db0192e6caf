/*
 * Covers the MVVM helpers: LiveData folding with scanMap and scanMapFlow, one-shot events,
 * main-thread setters, EventChannel fan-out, LoggingFunctionBlock, RequestFailure and a view model
 * scoped to a navigation graph and supplied by Koin. SumViewModel ties the folds to a
 * BaseCoroutineViewModel, so clearing its store can be checked to stop the folds, end its
 * lifecycle and cancel its jobs. The tests run on Robolectric's paused main looper, so posted
 * values and observers take effect only after idle.
 */
package pl.norririo.library.mvvm

import android.os.Looper.getMainLooper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.NoInternetException
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.flow.scanMapFlow
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.suspendSet
import pl.norririo.library.mvvm.architecture.navGraphViewModel
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import java.net.UnknownHostException
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MvvmTest {

    /**
     * Wires each fold helper once: scanMap keeps a running sum of results in state,
     * observeSkipNull records each non-null sum in seen, and scanMapFlow sums the channel into
     * flowState inside a coroutine of the view model.
     */
    class SumViewModel : BaseCoroutineViewModel() {
        val results = MutableLiveData<Int>()
        val state = MediatorLiveData<Int>()
        /**
         * UNLIMITED capacity lets trySend enqueue without suspending, even before the folding
         * coroutine runs.
         */
        val flowResults = Channel<Int>(Channel.UNLIMITED)
        val flowState = MediatorLiveData<Int>()
        val seen = mutableListOf<Int>()
        /**
         * A widget model tied to this view model runs a coroutine that only waits; its job is
         * checked to be cancelled when the view model is cleared.
         */
        val widgetJob: Job = object : BaseWidgetModel(this) {}.launch { awaitCancellation() }

        init {
            // Results 2 and then 3 make state 2 and then 5, which is why seen ends as [2, 5].
            scanMap(state, 0, results) { sum, result -> sum + result }
            observeSkipNull(state, this) { seen += it }
            launch { scanMapFlow(flowState, 0, flowResults.asFlow()) { sum, result -> sum + result } }
        }
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun viewModelFoldsResultsWhileAliveAndStopsWhenCleared() {
        val store = ViewModelStore()
        // Obtaining the model through a ViewModelStore lets store.clear() run the same clearing
        // path that an app would.
        val model = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(SumViewModel::class.java)
        model.results.value = 2
        model.results.value = 3
        model.flowResults.trySend(4)
        model.flowResults.trySend(5)
        idle()
        // Channel values 4 and 5 fold to 9.
        assertEquals(listOf(2, 5), model.seen)
        assertEquals(9, model.flowState.value)

        // Clearing destroys the lifecycle and cancels both the coroutine job and the widget job;
        // values sent afterwards must change neither sum.
        store.clear()
        idle()
        assertEquals(Lifecycle.State.DESTROYED, model.lifecycle.currentState)
        assertFalse(model.coroutineContext[Job]!!.isActive)
        assertTrue(model.widgetJob.isCancelled)
        model.results.value = 7
        model.flowResults.trySend(7)
        idle()
        assertEquals(listOf(2, 5), model.seen)
        assertEquals(9, model.flowState.value)
    }

    @Test
    fun eventsAreTakenOnceAndNullsSkipped() {
        val owner = SumViewModel()
        val events = MutableLiveData<LifecycledObject<String>>()
        val taken = mutableListOf<String>()
        // postEvent goes through the main looper, so idle delivers the event before any observer
        // exists.
        events postEvent "open"
        idle()
        // The first observer takes the pending event; the second, added later, finds it already
        // taken and adds nothing.
        events.observeEvent(owner) { taken += it }
        events.observeEvent(owner) { taken += "again $it" }
        assertEquals(listOf("open"), taken)

        val values = MutableLiveData<Int?>()
        val seen = mutableListOf<Int?>()
        observeSkipNull(values, owner) { seen += it }
        // observeSkipNull drops the null and delivers 1, so seen is just [1].
        values.value = null
        values.value = 1
        assertEquals(listOf(1), seen)
    }

    @Test
    fun valuesAreSetOnTheMainThread() {
        val data = MutableLiveData<Int>()
        // On the main thread, changeValue sets the value at once.
        data.changeValue(1)
        assertEquals(1, data.value)
        // From another thread the value is only posted, so it stays 1 until the main looper runs.
        thread { data.changeValue(2) }.join()
        assertEquals(1, data.value)
        idle()
        assertEquals(2, data.value)

        // suspendSet starts on an IO thread; the loop idles the main looper until the job
        // completes or 5 s pass, so the suspended set can finish.
        val job = GlobalScope.launch(Dispatchers.IO) { data.suspendSet(3) }
        val end = System.currentTimeMillis() + 5000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        assertEquals(3, data.value)
    }

    @Test
    fun eventChannelGivesEachEventToEveryPresentCollectorOnce() = runBlocking {
        val channel = EventChannel<String>()
        // An event sent while nobody collects is not kept for later collectors.
        channel.sendEvent("nobody listens")
        // UNDISPATCHED runs each async up to its first suspension, so both collectors are
        // subscribed before "one" is sent.
        val first = async(start = CoroutineStart.UNDISPATCHED) { channel.asFlow().take(2).toList() }
        val second = async(start = CoroutineStart.UNDISPATCHED) { channel.asFlow().take(1).toList() }
        channel.sendEvent("one")
        channel.sendEvent("two")
        assertEquals(listOf("one", "two"), first.await())
        assertEquals(listOf("one"), second.await())
    }

    @Test
    fun blocksRunOncePerTagAndFailuresTellMissingConnection() {
        val block = LoggingFunctionBlock()
        var runs = 0
        // The second "load" is skipped, and "reload" is a new tag, giving 2 runs.
        repeat(2) { block.executeOnce("load") { runs++ } }
        block.executeOnce("reload") { runs++ }
        assertEquals(2, runs)

        // NoInternetException and UnknownHostException count as no connection; other exceptions do
        // not.
        assertTrue(RequestFailure(NoInternetException()).noInternetConnection)
        assertTrue(RequestFailure(UnknownHostException()).noInternetConnection)
        assertFalse(RequestFailure(IllegalStateException()).noInternetConnection)
    }

    class GraphViewModel(val name: String) : ViewModel()

    class GraphFragment : Fragment() {
        /**
         * The view model is scoped to the graph with id GRAPH, so every fragment in that graph
         * gets the same instance.
         */
        val model by navGraphViewModel<GraphViewModel>(GRAPH)
    }

    @Test
    fun navGraphViewModelComesFromKoinAndIsSharedInTheGraph() {
        // Koin's global context stays set until stopKoin, so the finally block releases it even
        // when an assertion fails.
        startKoin { modules(module { viewModel { GraphViewModel("from koin") } }) }
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val host = NavHostFragment()
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
            val controller = host.navController
            // The graph has id GRAPH and starts at destination 1; both destinations are
            // GraphFragment.
            controller.graph = controller.createGraph(GRAPH, 1) {
                fragment<GraphFragment>(1)
                fragment<GraphFragment>(2)
            }
            idle()
            val first = host.childFragmentManager.primaryNavigationFragment as GraphFragment
            controller.navigate(2)
            idle()
            val second = host.childFragmentManager.primaryNavigationFragment as GraphFragment
            assertEquals("from koin", first.model.name)
            // Destination 2 gets the very instance that destination 1 obtained, so the model is
            // shared across the graph rather than made per fragment.
            assertSame(first.model, second.model)
        } finally {
            stopKoin()
        }
    }

    private companion object {
        const val GRAPH = 100
    }
}
