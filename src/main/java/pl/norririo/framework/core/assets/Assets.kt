package pl.norririo.framework.core.assets

import android.content.Context
import java.io.File

object Assets {
    /**
     * Folder in the application's files where the files of [directory] are kept once taken out of
     * the assets or downloaded.
     */
    fun getDirPath(context: Context, directory: String): String =
        File(context.filesDir, directory).absolutePath
}
