/*
 * Robolectric tests of EmergencyAlarmActivity. They cover sending an alarm from the screen reached
 * through the main screen, the refusal for non-members, the no-contact case, the guest redirect to
 * login, and adding a contact from the alarm screen. Two file-level helpers open MainActivity and
 * scan the started-activity queue for a given class. A Before step clears
 * AddEmergencyContactDialog's static dialog. Outcomes are read from toasts and dialogs on the
 * device side, and on the server side from each contact's message list after logging in as that
 * contact.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.dialog.AddEmergencyContactDialog
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.brinelia.lbsfamilymappp.page.user.activity.loginMember
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts MainActivity for the stored user (the system hands back the location service's binder). */
private fun openMainActivity(): MainActivity = TestApp.main()

/** The next activity started from the application whose class is [cls] (others started before it are skipped). */
private fun startedActivity(cls: Class<*>): Intent? {
    // Intents are dequeued one by one and those for other classes are dropped. A match is thus
    // consumed, later calls see only what came after it, and null is returned once the queue is
    // empty.
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (true) {
        val next = app.nextStartedActivity ?: return null
        if (next.component?.className == cls.name) return next
    }
}

@RunWith(RobolectricTestRunner::class)
class EmergencyAlarmActivityTest {
    private val api get() = ApiClient.getUserApi()

    @Before
    fun noDialogFromAnEarlierTest() {
        // The dialog lives in a static field that outlives a test; without this reset, dialog!!
        // could pick up a window from an earlier test.
        AddEmergencyContactDialog.dialog = null
    }

    /**
     * Built without an intent, directly rather than through the main screen.
     */
    private fun open() = Robolectric.buildActivity(EmergencyAlarmActivity::class.java).setup().get()

    private fun EmergencyAlarmActivity.send() = findViewById<View>(R.id.id_emergency_alarm_send_btn).performClick()

    /**
     * Logging in as [phone] changes the current user; the contents of that user's messages titled
     * Emergency alarm are returned.
     */
    private fun alarms(phone: String): List<String> {
        TestApp.login(phone)
        return api.getMessageList().blockingFirst().result!!.data!!.filter { it.title == "Emergency alarm" }.map { it.content }
    }

    // Home's alarm button → the alarm screen → send → the toast view, and every contact's account gets the alarm.
    @Test
    fun alarmFromHomeReachesEveryContact() {
        // Both contacts are logged in first so their numbers exist. The sender then becomes a
        // member through loginMember and adds both with a leading 1.
        TestApp.login("5554000102"); TestApp.login("5554000103")
        loginMember("5554000101")
        api.addContact("15554000102").blockingFirst(); api.addContact("15554000103").blockingFirst()
        val main = openMainActivity()
        // The wait covers the alarm button not yet being in the layout when the main screen first
        // opens.
        TestApp.until { main.findViewById<View>(R.id.id_emergency_alarm) != null }
        main.findViewById<View>(R.id.id_emergency_alarm).performClick()
        // The intent this button started is taken from the queue, skipping any activity started
        // before it.
        val alarm = Robolectric.buildActivity(EmergencyAlarmActivity::class.java, startedActivity(EmergencyAlarmActivity::class.java)).setup().get()
        alarm.send()
        // The confirmation is a toast with a custom view whose first child holds the text.
        TestApp.until { ShadowToast.getLatestToast()?.view != null }
        assertEquals("Alarm sent to your emergency contacts",
                ((ShadowToast.getLatestToast().view as ViewGroup).getChildAt(0) as TextView).text.toString())
        // Each contact gets exactly one alarm starting with the sender's number with a leading 1.
        assertEquals(1, alarms("5554000102").count { it.startsWith("15554000101 needs help") })
        assertEquals(1, alarms("5554000103").count { it.startsWith("15554000101 needs help") })
    }

    // The server refuses a non-member's alarm with code 110: the unlock dialog, whose button opens the membership page.
    @Test
    fun refusedAlarmShowsTheUnlockDialogLeadingToMembership() {
        TestApp.login("5554000111")
        // The direct API call confirms the refusal code before the screen is tried.
        assertEquals("110", api.sendContact().blockingFirst().status)
        open().send()
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // On refusal only the dialog appears, no toast.
        assertNull(ShadowToast.getLatestToast())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_dialog_relieve_friend_tips_confirm).performClick()
        assertNotNull(startedActivity(MemberActivity::class.java))
    }

    // With no contact the send fails another way: the no-contact dialog, whose button opens the add dialog.
    @Test
    fun noContactShowsTheNoContactDialogLeadingToAdd() {
        loginMember("5554000121")
        open().send()
        TestApp.until { ShadowDialog.getLatestDialog() != null }
        val noContact = ShadowDialog.getLatestDialog()
        noContact.findViewById<View>(R.id.id_dialog_relieve_friend_tips_confirm).performClick()
        // Confirm closes the no-contact dialog and opens the add dialog in its place.
        assertFalse(noContact.isShowing)
        assertTrue(AddEmergencyContactDialog.dialog!!.isShowing)
    }

    // Both buttons need a logged-in user: a guest is sent to login instead.
    @Test
    fun guestIsSentToLogin() {
        // With no login, the send button and the add button each start LoginActivity and open no
        // dialog.
        val alarm = open()
        alarm.send()
        assertNotNull(startedActivity(LoginActivity::class.java))
        alarm.findViewById<View>(R.id.id_emergency_alarm_add_btn).performClick()
        assertNotNull(startedActivity(LoginActivity::class.java))
        assertNull(AddEmergencyContactDialog.dialog)
        assertNull(ShadowDialog.getLatestDialog())
    }

    // The add button: a registered number is added (toast "added"); any other gets the server's text.
    @Test
    fun addFromTheAlarmScreenShowsTheServersAnswer() {
        TestApp.login("5554000132")
        loginMember("5554000131")
        val alarm = open()
        // One registered and one unregistered number go through the add dialog in turn, and each
        // expected answer is awaited as the latest toast text.
        for ((number, answer) in listOf("15554000132" to "Emergency contact added", "15554000139" to "This phone number is not registered")) {
            alarm.findViewById<View>(R.id.id_emergency_alarm_add_btn).performClick()
            val dialog = AddEmergencyContactDialog.dialog!!
            dialog.findViewById<EditText>(R.id.id_dialog_friends_settings_item_edit).setText(number)
            dialog.findViewById<View>(R.id.id_dialog_friends_settings_btn).performClick()
            TestApp.until { ShadowToast.getTextOfLatestToast() == answer }
        }
        // Only the registered number ends up in the contact list.
        assertEquals(listOf("15554000132"), api.getContactList().blockingFirst().result!!.data!!.map { it.phoneNo })
    }
}
