package pl.norririo.library.navigationViewLibrary.viewData

import pl.norririo.library.navigationEngine.command.NextCommand

/**
 * One announcement: the next command, or that the user left the route or reached its end.
 */
data class TextToSpeechState(
    val nextCommand: NextCommand? = null,
    val isOutOfRoute: Boolean = false,
    val isFinished: Boolean = false
)
