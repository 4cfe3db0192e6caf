package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * Model of a widget inside a bigger screen. Its coroutines run in the owner's lifecycle scope: on
 * the main thread, cancelled when the owner is destroyed.
 */
abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) :
    CoroutineScope by lifecycleOwner.lifecycleScope
