/*
 * Splash screen that runs start-up work and then opens the intro screen. Launch extras (type, id,
 * url, message) are turned into a Treespot code bundle titled with the message.
 */
package pl.norririo.treespot.parkSlaski.ui.splash

import android.content.Intent
import android.os.Bundle
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.core_treespot_framework.splash.AbstractSplashActivity
import pl.norririo.library.android_utils_library.putTitle
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.parkSlaski.App
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.service.BackgroundTaskService

class SplashActivity : AbstractSplashActivity() {

    override val layoutId: Int = R.layout.activity_splash

    override suspend fun onFinished(extras: Bundle?) {
        val intent = Intent(this, IntroActivity::class.java)

        extras?.let { bundle ->
            val type = bundle.getString("type", "")
            val id = bundle.getString("id", "")
            val url = bundle.getString("url", "")

            // An "item" type with a non-empty id builds an id-based code from the parsed number,
            // so id "42" gives ItemId(42). Every other case, including "item" with an empty id,
            // parses the url instead.
            val code = when (type) {
                "item" -> if (id.isNotEmpty()) TreespotCode.Id(ItemId(id.toInt()))
                else TreespotCode.from(url)
                else -> TreespotCode.from(url)
            }

            val message = bundle.getString("message", "")

            intent.putExtras(code.toBundle().apply {
                putTitle(message)
            })
        }

        // Clearing the task leaves the intro screen as the only activity in a fresh task, so going
        // back does not return to the splash.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * Each registered component gets the extras, or an empty Bundle when none arrived. A fixed
     * three-second wait follows, then the first-run flag is set and the background service starts
     * with the raw, possibly null, extras.
     */
    override suspend fun initStartTasks(extras: Bundle?) {
        App.components.forEach {
            it.initStartTasks(extras ?: Bundle())
        }
        delayFor(3.seconds)
        if (!ApplicationPreferences().wasFirstTimeRun) {
            ApplicationPreferences().wasFirstTimeRun = true
        }

        BackgroundTaskService.start(this, extras)
    }
}
