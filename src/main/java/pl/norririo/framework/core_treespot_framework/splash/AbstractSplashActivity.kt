package pl.norririo.framework.core_treespot_framework.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * The first screen: shows [layoutId] while the start tasks run and the databases get ready, then
 * hands over to [onFinished]. Both get the extras the splash was started with (e.g. of a push).
 */
abstract class AbstractSplashActivity : AppCompatActivity() {

    abstract val layoutId: Int

    abstract suspend fun initStartTasks(extras: Bundle?)

    abstract suspend fun onFinished(extras: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        val extras = intent.extras
        lifecycleScope.launch {
            val startTasks = launch { initStartTasks(extras) }
            TreespotApplication.databasesCreation.join()
            startTasks.join()
            onFinished(extras)
        }
    }

    /**
     * Keeps the splash shown at least for [duration] (called from the start tasks).
     */
    suspend fun delayFor(duration: Duration) = delay(duration)
}
