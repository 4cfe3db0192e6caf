/*
 * Shows PhoneDialog with two numbers in a FragmentActivity and lays out its list by hand. It then
 * checks that each number has a row and that clicking one starts a dial intent for it.
 */
package pl.norririo.framework.core.phoneDialog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.R

@RunWith(RobolectricTestRunner::class)
class PhoneDialogTest {

    @Test
    fun dialogListsNumbersAndDialsTheChosenOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PhoneDialog.create(arrayListOf("32 111 22 33", "32 444 55 66"))
            .show(activity.supportFragmentManager, PhoneDialog.TAG)
        // Lets the fragment transaction run so the dialog has a view.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag(PhoneDialog.TAG) as PhoneDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.phone_list)
        // An exact width of 480 px and an unspecified height give the list room to lay out every
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 480, list.measuredHeight)

        val rows = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        assertEquals(listOf("32 111 22 33", "32 444 55 66"), rows.map { it.text.toString() })
        rows[1].performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The spaces of the number are percent-encoded in the tel: URI.
        assertEquals("tel:32%20444%2055%2066", dial.data.toString())
    }
}
