package pl.norririo.library.navigationViewLibrary.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.changeValue

class AppNavigationController : NavigationController {

    private val mutableCloseServiceLiveData = MutableLiveData<Unit?>()

    override val closeServiceLiveData: LiveData<Unit?> = mutableCloseServiceLiveData

    /**
     * Clears the close request, so a service started for this navigation is not closed at once.
     */
    override fun navigationStarted() {
        mutableCloseServiceLiveData.changeValue(null)
    }

    override fun navigationClosed() {
        mutableCloseServiceLiveData.changeValue(Unit)
    }
}
