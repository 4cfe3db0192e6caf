package pl.norririo.library.navigationEngine.navigation

import pl.norririo.library.navigationEngine.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngine.state.NavigationResult

/**
 * What one location update gives: the state of the navigation and the commands still ahead.
 */
data class NavigationMessage(
    val result: NavigationResult,
    val commands: CommandsAheadOfUser
)
