/*
 * Renders one contact as a clickable row: a layout is inflated into this view, its labels and icon
 * are filled from the contact, and a click runs the contact's action.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.contact

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.parkSlaski.R

class ContactView(context: Context, val contact: Contact) :
    ConstraintLayout(context, null) {

    init {
        // Attaching the inflated layout to this view lets the findViewById lookups below find its
        // children.
        getLayoutInflater().inflate(R.layout.view_contact, this, true)
        findViewById<TextView>(R.id.contact_name).text = contact.label
        findViewById<TextView>(R.id.contact_text).text = contact.text
        contact.icon.load(this).loadInto(findViewById<ImageView>(R.id.contact_button))
        onClick {
            contact.action.invoke()
        }
    }

}
