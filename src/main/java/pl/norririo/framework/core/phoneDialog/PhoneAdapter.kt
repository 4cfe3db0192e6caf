/*
 * Shows phone numbers in a RecyclerView, one row per string, and opens the dialer with a row's
 * number when that row is tapped.
 */
package pl.norririo.framework.core.phoneDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pl.norririo.framework.core.R
import pl.norririo.library.android_utils_library.openDialer

internal class PhoneAdapter(private val context: Context, private val phones: List<String>) :
    RecyclerView.Adapter<PhoneAdapter.PhoneHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneHolder {
        return PhoneHolder(
            LayoutInflater.from(context).inflate(R.layout.row_phone, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return phones.size
    }

    override fun onBindViewHolder(holder: PhoneHolder, position: Int) {
        holder.bind(phones[position])
    }

    /**
     * Inner so the click listener can reach the adapter's context.
     */
    inner class PhoneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val phoneText: TextView = itemView.findViewById(R.id.phone_text)

        fun bind(phone: String) {
            phoneText.text = phone

            // The listener is replaced on each bind because holders are recycled. It captures the
            // number currently shown, so a reused row dials its own number.
            itemView.setOnClickListener { context.openDialer(phone) }
        }
    }
}
