/*
 * Builds every page from the same navigation_command_page layout, whatever the view type.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationViewLibrary.R

/**
 * One page per command, whatever its landmark.
 */
class NavigationViewHolderManager : ViewHolderManager<NextCommand>() {

    /**
     * viewType is ignored, and attachToRoot is false because RecyclerView attaches the page
     * itself. The cast needs the layout's root to be a ViewGroup.
     */
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<NextCommand> =
        NavigationViewHolder(layoutInflater.inflate(R.layout.navigation_command_page, parent, false) as ViewGroup)
}
