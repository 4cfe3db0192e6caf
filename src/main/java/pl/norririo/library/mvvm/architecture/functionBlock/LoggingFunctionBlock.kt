package pl.norririo.library.mvvm.architecture.functionBlock

/**
 * Runs each block at most once per tag for the life of this instance, logging each run and each
 * skip.
 */
class LoggingFunctionBlock {

    @PublishedApi
    internal val logger = FunctionBlockScopeLogger()

    @PublishedApi
    internal val executedTags = HashSet<String>()

    inline fun executeOnce(tag: String, block: () -> Unit) {
        if (executedTags.add(tag)) {
            logger.executed(tag)
            block()
        } else {
            logger.skipped(tag)
        }
    }
}
