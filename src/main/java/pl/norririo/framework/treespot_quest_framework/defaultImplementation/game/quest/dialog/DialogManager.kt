/*
 * Dialog fragment that renders a DialogInfo taken from its arguments: the title, an optional
 * message, the left button, an optional right button and an optional image, plus a colored
 * password diff for the PASSWORD type. Callers create it through init and then set the button
 * listeners. The left button passes an empty map to its listener, and the right and close buttons
 * call the right listener; each then dismisses. leftButtonInvoke is saved across recreation so
 * that onDestroy calls the left listener for a PASSWORD dialog only when it was closed some other
 * way, and not during a configuration change.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.view_utils_library.onClick

class DialogManager : DialogFragment() {

    companion object {

        const val dialogArgument = "dialogType"
        const val leftButtonInvokeArgument = "leftButtonInvokeArgument"
        const val questArgument = "questArgument"

        /**
         * Only the DialogInfo goes into the arguments, so it survives recreation; the listeners do
         * not and must be set again.
         */
        fun init(dialogInfo: DialogInfo): DialogManager {

            return DialogManager().apply { arguments = Bundle().apply { putParcelable(dialogArgument, dialogInfo) } }
        }
    }

    /**
     * Both listeners live only in memory, so on a recreated fragment they are null and the buttons
     * only dismiss.
     */
    private var rightButtonListener: (() -> Unit)? = null

    private var leftButtonListener: ((Map<String, Any>) -> Unit)? = null

    fun setRightButtonListener(listener: () -> Unit) { rightButtonListener = listener }

    fun setLeftButtonListener(listener: (Map<String, Any>) -> Unit) { leftButtonListener = listener }

    /**
     * Set when the left button is pressed, so that onDestroy does not call the left listener a
     * second time.
     */
    internal var leftButtonInvoke: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quest_dialog_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.let {
            leftButtonInvoke = it.getBoolean(leftButtonInvokeArgument, false)
        }
        // Without a DialogInfo argument no texts are set and the left button gets no handler; only
        // the right and close buttons are wired.
        type?.let { type ->

            view.findViewById<TextView>(R.id.title).text = context!!.getString(type.title)
            type.text?.let {
                view.findViewById<TextView>(R.id.text).text = context!!.getString(it)
            }
            if (type.dialogType is DialogType.PASSWORD) {
                val dialogType = type.dialogType as DialogType.PASSWORD
                // For PASSWORD, the message set above is overwritten with the enlarged diff of the
                // two passwords.
                view.findViewById<TextView>(R.id.text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
                view.findViewById<TextView>(R.id.text)
                    .setText(preparePassword(dialogType.newPassword, dialogType.oldPassword), TextView.BufferType.SPANNABLE)
            }
            view.findViewById<TextView>(R.id.left_button).text = context!!.getString(type.left)

            type.right?.let {
                view.findViewById<TextView>(R.id.right_button).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.right_button).text = context!!.getString(it)
            } ?: run {
                view.findViewById<TextView>(R.id.right_button).visibility = View.GONE
            }

            type.image?.let {
                view.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.image).setImageResource(it)
            } ?: run {
                view.findViewById<ImageView>(R.id.image).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.left_button).onClick {
                leftButtonInvoke = true
                leftButtonListener?.invoke(emptyMap())
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.right_button).onClick {
            rightButtonListener?.invoke()
            dismiss()
        }
        view.findViewById<View?>(R.id.close_button)?.onClick {
            rightButtonListener?.invoke()
            dismiss()
        }

    }

    val type: DialogInfo? get() = arguments?.getParcelable(dialogArgument)

    // Gray for characters unchanged from the old password, green for changed ones
    private fun preparePassword(newPassword: String, oldPassword: String): SpannableStringBuilder {
        val textBuilder = SpannableStringBuilder()

        var i = 0
        var j = 0
        // Characters are compared position by position, and positions past the end of the old
        // password compare to null and count as changed; for example, new "abcd" against old
        // "abxd" colors c green and a, b and d gray.
        while (i < newPassword.length) {
            val c = newPassword[i]
            val next = oldPassword.getOrNull(j)
            val word = SpannableString(c.toString())

            if (c == next) {
                word.setSpan(ForegroundColorSpan(Color.GRAY), 0, word.length, 0)
            } else {
                word.setSpan(ForegroundColorSpan(Color.GREEN), 0, word.length, 0)
            }

            textBuilder.append(word)
            i++
            j++
        }
        return textBuilder
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(leftButtonInvokeArgument, leftButtonInvoke)
    }

    override fun onDestroy() {
        super.onDestroy()
        val dialogType = type?.dialogType
        if (dialogType is DialogType.PASSWORD) {
            // The left-button press already called the listener, and a configuration change
            // recreates the dialog rather than closing it. In every other case, such as closing
            // through the right or close button, the left listener still runs here.
            if (!leftButtonInvoke && activity?.isChangingConfigurations != true) {
                leftButtonListener?.invoke(emptyMap())
            }
        }
    }


}
