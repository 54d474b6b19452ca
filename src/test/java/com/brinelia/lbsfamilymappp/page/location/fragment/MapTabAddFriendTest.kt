/*
 * Robolectric tests of the add-friend phone form that the Map tab shows to a user without friends.
 * Typing a number makes the button's label reflect the lookup. Pressing the button then sends a
 * request, opens an invite share, or sends a non-member to the membership page. Family.main opens
 * the main screen and TestApp.login switches the current user. The label is awaited through
 * TestApp.until, since the lookup's answer comes from the server.
 */
package com.brinelia.lbsfamilymappp.page.location.fragment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.RequestsInOrder
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.home.fragment.Family
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapTabAddFriendTest {

    @get:Rule val requestsInOrder = RequestsInOrder()

    /** The Map tab (centre button) of a user with no friends: the phone form. */
    private fun mapForm(): MainActivity {
        val a = Family.main()
        a.findViewById<View>(R.id.id_main_location).performClick()
        TestApp.until { Family.shown(a, R.id.id_fragment_location_edit_layout) }
        return a
    }

    private fun button(a: Activity) = a.findViewById<TextView>(R.id.tv_location_add)

    private fun lookUp(a: Activity, phone: String, label: String) {
        a.findViewById<EditText>(R.id.ed_location_edit_phone).setText(phone)
        TestApp.until { button(a).text.toString() == label }
    }

    @Test
    fun memberLooksUpANumberAddsItsUserAndInvitesAnUnregisteredOne() {
        val (me, aunt) = "5552200001" to "5552200002"
        // The aunt is logged in first so her number exists before me is set up through
        // Family.member.
        TestApp.login(aunt)
        val user = Family.member(me)
        val a = mapForm()

        // Looking up one's own number shows Me with the button disabled.
        lookUp(a, me, "Me")
        assertFalse(button(a).isEnabled)
        lookUp(a, aunt, "Find Now")
        assertTrue(button(a).isEnabled)
        button(a).performClick()
        TestApp.until { ShadowToast.getTextOfLatestToast() == "send" }
        lookUp(a, aunt, "Sent")
        assertFalse(button(a).isEnabled)
        TestApp.login(aunt)
        // Back as the aunt, her message list holds exactly one message, with status 3.
        assertEquals(listOf(3), ApiClient.getUserApi().getMessageList().blockingFirst().result!!.data!!.map { it.status })

        TestApp.login(me)
        // Points the invite base at the test server so the expected link can be built from it.
        Constant.Param.invite = TestApp.server.url() + "/h5/invite.html"
        lookUp(a, "5552200009", "Invite")
        button(a).performClick()
        val invite = ShareDialog.getLastShownContent() as ShareLinkContent
        // The shared link carries an empty headImage, the sharer's number with a leading 1, and
        // the member's shareCode.
        assertEquals("${Constant.Param.invite}?headImage=&phoneNo=1$me&shareCode=${user.shareCode}", invite.contentUrl.toString())
    }

    @Test
    fun nonMemberKeepsFindNowAndIsSentToTheMembershipPage() {
        val (me, uncle) = "5552200011" to "5552200012"
        TestApp.login(uncle)
        TestApp.login(me)
        val a = mapForm()
        // The fragment is found by its tag fragment2 in the support fragment manager.
        val map = a.supportFragmentManager.findFragmentByTag("fragment2") as LocationFragmentBaiDuMap
        a.findViewById<EditText>(R.id.ed_location_edit_phone).setText(uncle)
        // Waits for the fragment's tag property to turn false; the label must then still read Find
        // Now.
        TestApp.until { !map.tag }
        assertEquals("Find Now", button(a).text.toString())
        // Cleared so that Family.startedPage reads the page this click starts.
        shadowOf(a.application).clearNextStartedActivities()
        button(a).performClick()
        assertEquals(MemberActivity::class.java.name, Family.startedPage())
    }
}
