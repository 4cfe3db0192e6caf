/*
 * Dialog fragment that lists phone numbers. create stores the list in the fragment arguments,
 * onCreateView inflates the dialog layout, and onViewStateRestored reads the list back and
 * attaches a PhoneAdapter to the RecyclerView. Keeping the numbers in arguments lets them survive
 * when the system re-creates the fragment.
 */
package pl.norririo.framework.core.phoneDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.framework.core.R

internal class PhoneDialog : DialogFragment() {
    companion object {
        /**
         * Argument key shared by create and onViewStateRestored.
         */
        internal val phonesList = "phonesList"

        fun create(phones: ArrayList<String>): PhoneDialog {
            val fragment = PhoneDialog()

            val args = Bundle()
            args.putStringArrayList(phonesList, phones)
            fragment.arguments = args

            return fragment
        }

        const val TAG = "phoneDialog"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_phone, container, false)
    }

    /**
     * The view already exists at this point, so view can be used to find the list.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val phones = requireArguments().getStringArrayList(
            phonesList
        ) ?: emptyList()

        view?.findViewById<RecyclerView>(R.id.phone_list)?.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = PhoneAdapter(requireContext(), phones)
        }
    }
}
