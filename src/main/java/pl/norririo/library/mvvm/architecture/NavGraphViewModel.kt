package pl.norririo.library.mvvm.architecture

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * A view model from Koin, kept in the back stack entry of the navigation graph navGraphId, so
 * every destination of that graph gets one instance while the graph stays on the back stack. The
 * entry is looked up on first access.
 */
inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(@IdRes navGraphId: Int): Lazy<VM> =
    viewModel(owner = { ViewModelOwner.from(findNavController().getBackStackEntry(navGraphId)) })
