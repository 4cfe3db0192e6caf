package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.TextView

/**
 * Contact details of an item.
 */
interface Detailed {
    val www: Www
    val email: EmailAddress
    val numbers: PhoneNumbers
}

/**
 * Shows the description as rendered HTML with clickable links.
 */
fun TextView.setDescription(description: HtmlDescription) = description.loadToTextView(this)
