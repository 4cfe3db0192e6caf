/*
 * Shows one page per command ahead, passing each command to the holder that the ViewHolderManager
 * chooses for it. Clicks report the view, the index and the command at the moment of the click.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.navigationEngine.command.NextCommand

/**
 * The pages of the commands ahead. [onNewData] only keeps the list: the caller tells the adapter
 * that it changed.
 */
class NavigationAdapter(
    private val viewHolderManager: ViewHolderManager<NextCommand>
) : RecyclerView.Adapter<BaseViewHolder<NextCommand>>() {

    /**
     * The list given by the last onNewData call; until the caller notifies the adapter, it may
     * differ from what RecyclerView has laid out.
     */
    private var commands: List<NextCommand> = emptyList()
    private var onViewClicked: ((view: View, index: Int, command: NextCommand) -> Unit)? = null

    fun setOnViewClicked(listener: (view: View, index: Int, command: NextCommand) -> Unit) {
        onViewClicked = listener
    }

    fun onNewData(commands: List<NextCommand>) {
        this.commands = commands
    }

    override fun getItemCount(): Int = commands.size

    override fun getItemViewType(position: Int): Int =
        viewHolderManager.getType(commands[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<NextCommand> =
        viewHolderManager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context)).apply {
            // The listener is attached once per holder, not on every bind, so it must read the
            // position at click time.
            itemView.setOnClickListener { view ->
                val position = bindingAdapterPosition
                // bindingAdapterPosition follows rebinding to another command and is NO_POSITION
                // while the holder is being removed or waits for a layout pass; such clicks are
                // ignored.
                if (position != RecyclerView.NO_POSITION) onViewClicked?.invoke(view, position, commands[position])
            }
        }

    override fun onBindViewHolder(holder: BaseViewHolder<NextCommand>, position: Int) {
        holder.bind(position, commands[position])
    }
}
