package pl.norririo.library.navigationEngine.command

/**
 * The commands still ahead of the user, nearest first.
 */
data class CommandsAheadOfUser(val commands: List<NextCommand>) {
    companion object {
        fun empty() = CommandsAheadOfUser(emptyList())
    }
}
