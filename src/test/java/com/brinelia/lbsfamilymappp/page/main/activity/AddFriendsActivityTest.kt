/*
 * Robolectric tests of AddFriendsActivity, opened from the main screen through JumpUtils as the
 * app opens it. They cover number lookup and its label states, the request and invite flows, the
 * unlock dialog for non-members, and the contacts button with READ_CONTACTS granted and denied.
 * Numbers are typed into the page with a leading 1, while TestApp.login takes them without it.
 * Server effects are checked by logging in as the other user and reading the message list through
 * ApiClient.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.RequestsInOrder
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.home.fragment.Family
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddFriendsActivityTest {

    @get:Rule val requestsInOrder = RequestsInOrder()

    /** The add-friends page as the app opens it, over the main screen. */
    private fun open(): AddFriendsActivity {
        Family.main()
        val app = RuntimeEnvironment.getApplication()
        // Cleared so the only queued start is the one from JumpUtils. That intent is asserted to
        // target AddFriendsActivity before it builds the page.
        shadowOf(app).clearNextStartedActivities()
        JumpUtils.jumpAddFriendsActivity()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AddFriendsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AddFriendsActivity::class.java, intent).setup().get()
    }

    private fun label(a: AddFriendsActivity) = a.findViewById<TextView>(R.id.id_add_friends_phone_add)

    private fun lookUp(a: AddFriendsActivity, phone: String, text: String) {
        a.findViewById<EditText>(R.id.id_add_friends_phone_edit).setText(phone)
        TestApp.until { label(a).text.toString() == text }
    }

    @Test
    fun memberLooksUpANumberAddsItsUserAndInvitesAnUnregisteredOne() {
        val (me, niece) = "5552300001" to "5552300002"
        TestApp.login(niece)
        val user = Family.member(me)
        val a = open()

        lookUp(a, "1$me", "Me")
        lookUp(a, "1$niece", "Add")
        // The register/invite view stays hidden for a registered number.
        assertFalse(Family.shown(a, R.id.id_add_friends_phone_regist))
        label(a).performClick()
        TestApp.until { ShadowToast.getTextOfLatestToast() == "Request sent" }
        // After sending, the add row is hidden; typing the number again shows Sent.
        assertFalse(Family.shown(a, R.id.id_add_friends_phone_add_layout))
        lookUp(a, "1$niece", "Sent")

        Constant.Param.invite = TestApp.server.url() + "/h5/invite.html"
        lookUp(a, "15552300009", "Invite")
        // An unregistered number shows the register view and the label Invite.
        assertTrue(Family.shown(a, R.id.id_add_friends_phone_regist))
        label(a).performClick()
        val invite = ShareDialog.getLastShownContent() as ShareLinkContent
        assertEquals("${Constant.Param.invite}?headImage=&phoneNo=1$me&shareCode=${user.shareCode}", invite.contentUrl.toString())

        TestApp.login(niece)
        // Checked after the invite, so the niece's list must still hold only the one message from
        // the request, with status 3.
        assertEquals(listOf(3), ApiClient.getUserApi().getMessageList().blockingFirst().result!!.data!!.map { it.status })
    }

    @Test
    fun nonMemberGetsTheUnlockLabelAndDialogLeadingToMembership() {
        val (me, nephew) = "5552300011" to "5552300012"
        TestApp.login(nephew)
        TestApp.login(me)
        val a = open()
        lookUp(a, "1$nephew", "Unlock")
        // The Unlock label opens a tips dialog whose confirm button leads to MemberActivity.
        label(a).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_dialog_relieve_friend_tips_confirm).performClick()
        assertEquals(MemberActivity::class.java.name, Family.startedPage())
        TestApp.login(nephew)
        // No request reached the nephew.
        assertTrue(ApiClient.getUserApi().getMessageList().blockingFirst().result!!.data!!.isEmpty())
    }

    @Test
    fun contactsButtonOpensThePickerWhenAllowedElseTheSettingsPrompt() {
        TestApp.login("5552300021")
        val a = open()
        val app = RuntimeEnvironment.getApplication()

        // With the permission denied, the click asks for READ_CONTACTS instead of starting the
        // picker.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        a.findViewById<View>(R.id.id_add_friends_phone_mail_list_btn).performClick()
        val ask = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), ask.requestedPermissions.toList())
        shadowOf(app).clearNextStartedActivities()
        // The denial is delivered by hand with the page's own request code. No picker is started;
        // an AlertDialog prompt appears instead.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(a).nextStartedActivityForResult)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // The prompt's positive button opens the app-details settings screen. The read is repeated
        // through TestApp.until in case the start is posted.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var settings: Intent? = null
        TestApp.until { settings = shadowOf(a).nextStartedActivity; settings != null }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings!!.action)

        // Once the permission is granted, the click starts ACTION_PICK on the contacts URI for a
        // result, with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        a.findViewById<View>(R.id.id_add_friends_phone_mail_list_btn).performClick()
        val picker = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.data)
        assertEquals(1, picker.requestCode)
    }
}
