/*
 * Drives the feedback screen under Robolectric and checks a sent message and a blank one. open()
 * lets JumpUtils start the activity, then builds the screen from the intent recorded on the
 * application shadow, so the screen gets the same extras a real jump sends. The first test waits
 * on TestApp.until for the reply dialog. The second needs no login and checks only the toast.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(): FeedBackActivity {
        JumpUtils.jumpFeedBackActivity()
        // nextStartedActivity takes the intent JumpUtils just recorded, so each call to open needs
        // its own jump before it.
        return Robolectric.buildActivity(FeedBackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun sentFeedbackShowsTheServersAnswer() {
        TestApp.login("5551002701")
        val page = open()
        page.findViewById<EditText>(R.id.id_activity_feed_back_edit).setText("  Map is slow  ")
        // The counter counts the untrimmed text: two leading spaces, the eleven characters of "Map
        // is slow" and two trailing spaces make 15, out of a 200 limit.
        assertEquals("15/200", page.findViewById<TextView>(R.id.id_activity_feed_back_text_count_tips).text.toString())
        page.findViewById<EditText>(R.id.id_activity_feed_back_phone).setText("5551002701")
        val submit = page.findViewById<View>(R.id.submit_feedback)
        submit.performClick()

        // The server's answer arrives asynchronously, so the test polls until a dialog shows
        // before it reads the dialog's text.
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val answer = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_feedback_content_desc).text.toString()
        assertTrue(answer, answer.startsWith("Thank you for your feedback"))
        // After a send, the button stays disabled and the activity has set result code 2 for its
        // caller.
        assertFalse(submit.isEnabled)
        assertEquals(2, shadowOf(page).resultCode)
        // Tapping the dialog's title-submit view must finish the feedback screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.feedback_dialog_title_submit).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun blankFeedbackIsRefused() {
        val page = open()
        // Three spaces count as blank, so the click is refused with a toast naming the problem.
        page.findViewById<EditText>(R.id.id_activity_feed_back_edit).setText("   ")
        page.findViewById<View>(R.id.submit_feedback).performClick()
        assertEquals(app.getString(R.string.activity_feedback_text_1), ShadowToast.getTextOfLatestToast())
    }
}
