/*
 * Prints messages about executed and skipped tags to standard output, each with a fixed scope
 * prefix.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

@PublishedApi
internal class FunctionBlockScopeLogger {

    private fun log(message: String) {
        println("FunctionBlockScope|     $message")
    }

    fun executed(tag: String) {
        log("Executed $tag")
    }

    fun skipped(tag: String) {
        log("Skipped $tag")
    }
}
