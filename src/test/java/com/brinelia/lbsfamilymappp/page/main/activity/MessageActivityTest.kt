/*
 * Tests friend-request messages: the Home tab's unread dot, the message page it opens, accepting a
 * request, and a tourist being sent to login. ask() sets up server state by logging in as each
 * user in turn and sending a request through the API, and it leaves the addressee logged in.
 * openMessages() then follows the Home icon to MessageActivity, building it from the intent that
 * the tap started. Rows, texts and friend lists are read through Family's helpers.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.view.View
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.home.fragment.Family
import com.brinelia.lbsfamilymappp.utils.baidulocation.LocationProviderBaiDu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {
    /**
     * A getter, so each use asks ApiClient again for the user API.
     */
    private val api get() = ApiClient.getUserApi()

    /** [from] asks [to] to share locations; [to] is the app's user afterwards. */
    private fun ask(from: String, to: String) {
        // Both users log in once before the request, the addressee first; the addressee then logs
        // in again to read it.
        TestApp.login(to)
        TestApp.login(from)
        // Users are addressed as area prefix 1 plus the number: 5552400001 becomes 15552400001.
        api.addFriends("1$to").blockingFirst()
        TestApp.login(to)
    }

    /** The message page opened from the Home tab's message icon. */
    private fun openMessages(home: MainActivity): MessageActivity {
        // Clears earlier starts so that the next read returns the tap's own intent.
        shadowOf(home.application).clearNextStartedActivities()
        home.findViewById<View>(R.id.id_my_love_message_img).performClick()
        val intent = shadowOf(home.application).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        // Returns only once the server's messages fill the list.
        TestApp.until { Family.rows(page, R.id.ic_message_back_recycler_view).isNotEmpty() }
        return page
    }

    @Test
    fun unreadDotLeadsToTheMessagesWhichOpeningMarksRead() {
        val (me, aunt) = "5552400001" to "5552400002"
        ask(aunt, me)
        val home = Family.main()
        // No unread check has run yet, so the dot is hidden.
        assertFalse(Family.shown(home, R.id.user_top_message_red_spot))
        // The unread check that each location fix runs, at most every 25 s.
        LocationProviderBaiDu.getInstance().mMessagelastTime = 0
        LocationProviderBaiDu.getInstance().getMessageRedSportType()
        TestApp.until { Family.shown(home, R.id.user_top_message_red_spot) }

        val page = openMessages(home)
        val row = Family.rows(page, R.id.ic_message_back_recycler_view).single()
        assertEquals("Friend request", Family.text(row, R.id.id_item_message_title))
        // The description names the requester by its full number.
        assertTrue(Family.text(row, R.id.id_item_message_desc).contains("1$aunt"))
        assertEquals(page.getString(R.string.activity_message_text_4), Family.text(row, R.id.id_item_message_state))
        // Opening the page marks the message read: the dot goes away and the server reports
        // nothing new.
        TestApp.until { !Family.shown(home, R.id.user_top_message_red_spot) }
        assertEquals(false, api.hasNewMessage().blockingFirst().result!!.data!!.has)
    }

    @Test
    fun acceptingARequestMakesBothUsersListEachOther() {
        val (me, uncle) = "5552400011" to "5552400012"
        ask(uncle, me)
        val page = openMessages(Family.main())
        // Tapping the request row's state asks for confirmation first.
        Family.rows(page, R.id.ic_message_back_recycler_view)[0].findViewById<View>(R.id.id_item_message_state).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.id_dialog_relieve_friend_tips_confirm).performClick()
        TestApp.until { Family.text(Family.rows(page, R.id.ic_message_back_recycler_view)[0], R.id.id_item_message_state) == page.getString(R.string.activity_message_text_2) }

        // Once the request is accepted, the same tap opens no further dialog.
        Family.rows(page, R.id.ic_message_back_recycler_view)[0].findViewById<View>(R.id.id_item_message_state).performClick()
        assertSame(confirm, ShadowDialog.getLatestDialog())
        // Both users now list each other, and the newest message reports the acceptance.
        assertEquals(listOf("1$uncle"), Family.friends(me).map { it.phoneNo })
        assertEquals(listOf("1$me"), Family.friends(uncle).map { it.phoneNo })
        assertEquals("Request accepted", api.getMessageList().blockingFirst().result!!.data!![0].title)
    }

    @Test
    fun touristTappingTheMessageIconIsSentToLogin() {
        // The token is cleared before deveiceLogin, then set to the tourist's token so that
        // getUserInfo returns that account.
        SettingPreference.setToken("")
        val tourist = api.deveiceLogin().blockingFirst().result!!.data!!
        SettingPreference.setToken(tourist.token)
        SettingPreference.saveUserInfo(api.getUserInfo().blockingFirst().result!!.data)
        val home = Family.main()
        shadowOf(home.application).clearNextStartedActivities()
        home.findViewById<View>(R.id.id_my_love_message_img).performClick()
        assertEquals(LoginActivity::class.java.name, Family.startedPage())
    }
}
