package pl.norririo.library.navigationViewLibrary.controller

import androidx.lifecycle.LiveData

/**
 * The navigation session as the foreground service sees it; one instance for the whole app.
 */
interface NavigationController {
    /**
     * Holds a value once the running navigation has ended, so the service leaves the foreground;
     * null while one runs.
     */
    val closeServiceLiveData: LiveData<Unit?>

    fun navigationStarted()

    fun navigationClosed()
}
