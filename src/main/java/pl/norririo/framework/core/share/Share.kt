/*
 * A sealed set of share actions, each run by execute against a Context; Text sends plain text with
 * a subject through the system chooser, titled with that subject.
 */
package pl.norririo.framework.core.share

import android.app.Activity
import android.content.Context
import android.content.Intent

sealed class Share {
    abstract fun execute(context: Context)

    /**
     * Shares [text] (e.g. a link) through the system chooser, [title] as its subject.
     */
    class Text(val text: String, val title: String) : Share() {
        override fun execute(context: Context) {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_SUBJECT, title)
            val chooser = Intent.createChooser(send, title)
            // Starting an activity from a Context that is not an Activity, such as the application
            // context, needs a new task.
            if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        }
    }
}
