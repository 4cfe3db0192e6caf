package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger

/**
 * Runs each block at most once per key, like LoggingFunctionBlock, until the user picks another
 * language: then every key may run once more, so texts are loaded again in the new language.
 * [owner] is normally the view model itself; it must be created on the main thread (internal, as
 * the mvvm logger it takes is).
 */
class LanguageFunctionBlock internal constructor(
    owner: LifecycleOwner,
    private val logger: FunctionBlockScopeLogger,
) {

    private val executedKeys = HashSet<String>()

    private var language = LanguageManager.currentLocale.language

    init {
        // LiveData hands over the last language at once; only a different one resets the keys.
        LanguageManager.data.observe(owner) { newLanguage ->
            if (newLanguage != language) {
                language = newLanguage
                executedKeys.clear()
            }
        }
    }

    fun executeOnce(key: String, block: () -> Unit) {
        if (executedKeys.add(key)) {
            logger.executed(key)
            block()
        } else {
            logger.skipped(key)
        }
    }
}
