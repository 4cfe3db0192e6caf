/*
 * A dialog that shows the quest password as a grid of letter cells, COLUMNS per row, where only
 * the cells holding HIDDEN can be edited. Typed letters are kept in typed, indexed like the
 * password. On save, fillPassword reveals each hidden cell whose typed letter matches the full
 * password, ignoring case. The listener then gets that result with the full password, and the
 * dialog closes. The listener must be set from outside, and onAttach prompts that through the
 * navigation's current fragment.
 */
package pl.norririo.treespot.featureQuest.questSummary.view.password

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureQuest.databinding.DialogPasswordBinding
import pl.norririo.treespot.featureQuest.databinding.RowLetterBinding
import pl.norririo.treespot.featureQuest.questSummary.view.getQuestPassword
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestPasswordManager.Companion.HIDDEN

/**
 * The user fills in the letters of the quest password not revealed yet; a guessed letter is
 * revealed, a wrong one stays hidden.
 */
class QuestPasswordDialog : DialogFragment() {

    class Result(val password: String, val fullPassword: String)

    private val viewBinding by lazyFragment { DialogPasswordBinding.inflate(layoutInflater) }

    private var passwordListener: ((Result) -> Unit)? = null

    /**
     * Starts as a copy of the partial password, so revealed letters are already in place and
     * hidden ones hold HIDDEN until typed.
     */
    private lateinit var typed: CharArray

    fun setPasswordListener(listener: (Result) -> Unit) {
        passwordListener = listener
    }

    /**
     * Opened by navigation, the dialog stands beside the screen that asked for it rather than in it,
     * so that screen (the navigation's current one) is told of it as of a child to set its listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragmentManager.primaryNavigationFragment?.takeIf { it !== this }?.onAttachFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val (password, fullPassword) = requireArguments().getQuestPassword()
        // Rebuilt from the arguments each time the view state is restored, so letters typed before
        // the view was recreated are not kept.
        typed = CharArray(password.length) { password[it] }
        viewBinding.passwordList.layoutManager = GridLayoutManager(context, COLUMNS)
        viewBinding.passwordList.adapter = LetterAdapter(password)
        viewBinding.save.onClick {
            passwordListener?.invoke(Result(fillPassword(password, fullPassword, String(typed)), fullPassword))
            dismiss()
        }
    }

    private inner class LetterAdapter(private val password: String) : RecyclerView.Adapter<LetterAdapter.Holder>() {
        inner class Holder(val binding: RowLetterBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = password.length

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(RowLetterBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                // An emptied cell stores HIDDEN back, and only the first character counts. A
                // holder with NO_POSITION is skipped.
                binding.letter.doAfterTextChanged { text ->
                    if (adapterPosition != RecyclerView.NO_POSITION) typed[adapterPosition] = text?.firstOrNull() ?: HIDDEN
                }
            }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val letter = password[position]
            holder.binding.letter.isEnabled = letter == HIDDEN
            // Revealed cells show their letter and stay disabled. Hidden cells show what was
            // typed, or stay empty while typed holds HIDDEN, so a recycled row that is bound again
            // keeps the input.
            holder.binding.letter.setText(if (letter == HIDDEN) typed[position].takeIf { it != HIDDEN }?.toString() ?: "" else letter.toString())
        }
    }

    private companion object {
        const val COLUMNS = 8
    }
}

/**
 * [password] with the hidden letters [typed] right (in any case) revealed as in [fullPassword].
 */
fun fillPassword(password: String, fullPassword: String, typed: String): String =
    String(CharArray(password.length) { i ->
        val guess = typed.getOrNull(i)
        // If H is HIDDEN, password aHc with full abc and typed aBc gives abc, since B matches b
        // ignoring case. Typed aXc gives aHc back. The full password's letter is used, not the
        // typed one.
        if (password[i] == HIDDEN && guess != null && fullPassword.getOrNull(i)?.equals(guess, ignoreCase = true) == true) fullPassword[i]
        else password[i]
    })
