package pl.norririo.framework.core.init

import android.content.Context

/**
 * What the framework knows of the running application; set when the application starts.
 */
object Core {
    var APP_ID: String = ""
    var APP_VERSION: String = ""
    lateinit var appContext: Context
}
