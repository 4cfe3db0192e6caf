/*
 * Full-screen-styled, non-cancelable dialog that hosts a game fragment supplied by the subclass
 * and closes itself when that game reports it has finished. On first creation it copies the game
 * from its own arguments into a fresh bundle, attaches the fragment to the child container and
 * wires its finish listener. After recreation it reattaches the listener to the fragment that the
 * child manager restored. When the game finishes, the outer listener runs first and the dialog is
 * then dismissed.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.extensions.putGame

abstract class AbstractGameDialog : DialogFragment() {

    abstract fun getGameDialogFragment(): AbstractGameFragment

    /**
     * A plain property, so on a recreated dialog it is null again unless the host assigns it once
     * more.
     */
    var gameFinishedListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        dialog?.let {
            val display = activity!!.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The window is sized to 90% of the display width and 80% of its height; for example,
            // a 1080x1920 display gives 972x1536.
            val width = (size.x * 0.9f).toInt()
            val height = (size.y * 0.8f).toInt()
            it.window?.setLayout(width, height)
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = activity!!.layoutInflater.inflate(R.layout.quest_dialog_game, container, false)
        val game = arguments?.getGame()
        val args = Bundle()
        game?.let { args.putGame(it) }
        // Only on first creation: after recreation the child fragment manager restores the earlier
        // game fragment itself, so replacing it again would start a new game fragment.
        if (savedInstanceState == null) {
            getGameDialogFragment().apply {
                arguments = args
                gameFinishedListener = { onGameFinished() }
                this@AbstractGameDialog.childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, this)
                    .commit()
            }

        } else {
            // The restored fragment is a new instance whose lambda listener was not saved, so it
            // must be set again here or finishing the game would not close the dialog.
            val f = childFragmentManager.findFragmentById(R.id.fragment_container)

            if (f is AbstractGameFragment) {
                f.gameFinishedListener = { onGameFinished() }
            }
        }
        return view
    }

    private fun onGameFinished() {
        gameFinishedListener?.invoke()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches no longer close the dialog, so it normally closes
        // through onGameFinished.
        isCancelable = false
    }


}
