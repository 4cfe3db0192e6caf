/*
 * Builds a horizontal, vertically centred row from a Shortcut at construction. There is no setter,
 * so showing another shortcut needs a new view.
 */
package pl.norririo.treespot.commonUi.shortcut

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonUi.databinding.ViewShortcutBinding

/**
 * One row of [shortcut]: its icon and title; a tap runs its action.
 */
class ShortcutView(context: Context, shortcut: Shortcut) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        with(ViewShortcutBinding.inflate(LayoutInflater.from(context), this)) {
            shortcutName.setText(shortcut.title)
            shortcut.icon.load(shortcutIcon).loadInto(shortcutIcon)
        }
        // The listener is on the whole row, not only on the icon or the title.
        onClick { shortcut.onClick() }
    }
}
