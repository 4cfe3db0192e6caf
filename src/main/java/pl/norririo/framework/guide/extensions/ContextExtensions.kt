/*
 * Starts activities with a category id or category type put into the intent extras, and shares
 * item or news links as text through Share.Text.
 */
package pl.norririo.framework.guide.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import java.text.Normalizer
import java.util.regex.Pattern
import pl.norririo.framework.core.extensions.generateItemUrl
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.share.Share
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType

inline fun <reified T : AppCompatActivity> Context.startWithCategoryId(id: Int) {
    (this as? FragmentActivity)?.overridePendingTransition(0, 0)

    val intent = Intent(this, T::class.java)
    val bundle = Bundle().putCategoryId(id)
    intent.putExtras(bundle)

    startWithDefaultAnimation(this, intent)
}

fun Context.startWithCategoryType(type: CategoryType, activityClass: Class<*>) {
    val intent = Intent(this, activityClass)
    val bundle = Bundle().putCategoryType(type)
    intent.putExtras(bundle)

    startWithDefaultAnimation(this, intent)
}

fun Context.shareItem(itemId: Int, itemName: String, appSlug: String, baseUrl: String = TreespotApplication.baseUrl) {
    val url = generateItemUrl(itemId, itemName, appSlug, baseUrl)
    Share.Text(url, itemName).execute(this)
}

fun Context.shareNews(itemId: Int, itemName: String, baseUrl: String = TreespotApplication.baseUrl) {
    // NFD splits accented letters into a base letter plus combining marks, which the pattern
    // strips, so ó becomes o and ą becomes a.
    val newString = Normalizer.normalize(itemName, Normalizer.Form.NFD)
    val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    val replaceSpecial: String = pattern.matcher(newString).replaceAll("")
    // Ł has no decomposed form, so it survives the strip and is mapped to l by hand after
    // lowercasing; spaces become hyphens.
    val newslug = replaceSpecial.toLowerCase().replace("ł", "l").replace(" ", "-")
    // Any remaining character outside ASCII letters and digits becomes a hyphen; e.g. id 12 and
    // "Łódź nad Wisłą" give baseUrl + "artykul/12/lodz-nad-wisla".
    val urlnews = baseUrl + "artykul/" + itemId + "/" + newslug.replace("[^A-Za-z0-9 ]".toRegex(), "-")
    Share.Text(urlnews, itemName).execute(this)
}
