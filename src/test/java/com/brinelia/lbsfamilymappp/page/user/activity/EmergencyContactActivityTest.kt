/*
 * Tests the emergency contact screen end to end: the Me tab row that opens it, the list of numbers
 * with its trailing add row, deletion with confirmation, the add dialog and its three sources of a
 * number, and the member-only checks. loginMember makes a real member on the test server by
 * creating an order and reporting its payment, then stores that user so the screens see it. The
 * add dialog is reached through the static AddEmergencyContactDialog.dialog, which is reset before
 * each test and read after each tap. RecyclerView rows are read only after a forced layout, and
 * the server's list is checked after each change.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.dialog.AddEmergencyContactDialog
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.widget.navigation.NavigationBottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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

/** Logs [phone] in and makes it a member the server's way: an open Google order, then Google's notification for it. */
internal fun loginMember(phone: String): UserInfoEntity {
    TestApp.login(phone)
    // googlePay returns the new order, whose number sits in its wakeup field.
    val order = ApiClient.getPay().googlePay("1", "4").blockingFirst().result!!.data!!.wakeup.orderNo
    // Reports that order as paid; the purchase id and the token carry the phone, so each member's
    // values differ.
    ApiClient.getPay().googlePaySuccess("com.brinelia.lbsfamilymappp", "GPA.$phone", "member_month", "", order,
            System.currentTimeMillis().toString(), "1", "token-$phone").blockingFirst()
    val user = ApiClient.getUserApi().getUserInfo().blockingFirst().result!!.data!!
    // The server must now report a member, and the user is stored so that screens read that
    // status.
    assertTrue(user.isMember)
    SettingPreference.saveUserInfo(user)
    return user
}

/** The system contacts provider, holding one contact ("7", Ann) with two numbers. */
class TwoNumberContacts : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)).apply {
                if (selection == ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7") {
                    addRow(arrayOf("15554000290")); addRow(arrayOf("15554000291"))
                }
            }
        else MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME)).apply { addRow(arrayOf("7", "Ann")) }
    /**
     * Writes change nothing: no URI is returned from an insert and no rows are counted for a
     * delete or an update.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class EmergencyContactActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val api get() = ApiClient.getUserApi()

    @Before
    fun noDialogFromAnEarlierTest() {
        // dialog is static, so without this reset addDialog() could return a dialog left by an
        // earlier test.
        AddEmergencyContactDialog.dialog = null
    }

    private fun open() = Robolectric.buildActivity(EmergencyContactActivity::class.java).setup().get()

    private fun EmergencyContactActivity.list() = findViewById<RecyclerView>(R.id.ic_emergency_contact_recycler_view)

    /** The row view at [position] of the list, after a layout pass. */
    private fun RecyclerView.row(position: Int): View {
        // Robolectric lays nothing out on its own; measuring and laying out at 1080 x 1920 binds
        // the visible holders, and !! fails for a position that wasn't laid out.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The phone numbers the server holds for the logged-in user, in the server's order.
     */
    private fun serverContacts() = api.getContactList().blockingFirst().result!!.data!!.map { it.phoneNo }

    /**
     * Fails if no add dialog is open.
     */
    private fun addDialog() = AddEmergencyContactDialog.dialog!!

    private fun AddEmergencyContactDialog.type(number: String) = findViewById<EditText>(R.id.id_dialog_friends_settings_item_edit).setText(number)

    private fun AddEmergencyContactDialog.field() = findViewById<EditText>(R.id.id_dialog_friends_settings_item_edit).text.toString()

    private fun AddEmergencyContactDialog.confirm() = findViewById<View>(R.id.id_dialog_friends_settings_btn).performClick()

    /** The Me tab of a new MainActivity (the system hands back the location service's binder), and a tap on its emergency contacts row. */
    private fun tapMeTabRow(): MainActivity {
        val main = TestApp.main()
        // Tab id 3 is the Me tab; its page inflates the emergency contact row, so the tap waits
        // for that row.
        main.findViewById<NavigationBottomView>(R.id.id_main_navigation).findViewById<View>(3).performClick()
        TestApp.until { main.findViewById<View>(R.id.id_user_emergency_contact_layout) != null }
        main.findViewById<View>(R.id.id_user_emergency_contact_layout).performClick()
        return main
    }

    /**
     * Drains the started intents until the contact screen's; returns null if none was started, and
     * the intents it skips are consumed.
     */
    private fun startedContactScreen() = generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == EmergencyContactActivity::class.java.name }

    // Me tab row → the list of numbers plus the add row; delete asks first, and only its confirm removes.
    @Test
    fun meTabOpensTheListAndDeleteRemovesAfterConfirm() {
        // Both contacts log in once before the member adds them with the area prefix 1.
        TestApp.login("5554000202"); TestApp.login("5554000203")
        loginMember("5554000201")
        api.addContact("15554000202").blockingFirst(); api.addContact("15554000203").blockingFirst()
        tapMeTabRow()
        // The page is built from the intent that the Me row started.
        val page = Robolectric.buildActivity(EmergencyContactActivity::class.java, startedContactScreen()).setup().get()
        // Three rows: the two contacts in the order added, then the add row.
        TestApp.until { page.list().adapter!!.itemCount == 3 }
        assertEquals("15554000202", page.list().row(0).findViewById<TextView>(R.id.id_item_emergency_contact_phone_number).text.toString())
        assertEquals("15554000203", page.list().row(1).findViewById<TextView>(R.id.id_item_emergency_contact_phone_number).text.toString())

        page.list().row(0).findViewById<View>(R.id.id_item_emergency_contact_delete_img).performClick()
        // Cancel closes the prompt, and the server still holds both numbers.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_dialog_relieve_friend_tips_cancel).performClick()
        assertEquals(listOf("15554000202", "15554000203"), serverContacts())

        page.list().row(0).findViewById<View>(R.id.id_item_emergency_contact_delete_img).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.id_dialog_relieve_friend_tips_confirm).performClick()
        // Confirm closes the prompt at once; the list then drops to two rows, the remaining
        // contact and the add row.
        assertFalse(confirm.isShowing)
        TestApp.until { page.list().adapter!!.itemCount == 2 }
        assertEquals("15554000203", page.list().row(0).findViewById<TextView>(R.id.id_item_emergency_contact_phone_number).text.toString())
        assertEquals(listOf("15554000203"), serverContacts())
    }

    @Test
    fun noContactShowsTheEmptyLayout() {
        // A member with no contacts: the empty layout shows and the list is gone.
        loginMember("5554000211")
        val page = open()
        TestApp.until { page.findViewById<View>(R.id.id_emergency_contact_no_content_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.list().visibility)
    }

    // The add button → the dialog → a typed number → the server holds it and the list shows it.
    @Test
    fun memberAddsATypedNumber() {
        TestApp.login("5554000222")
        loginMember("5554000221")
        val page = open()
        page.findViewById<View>(R.id.ic_emergency_contact_go_to_add).performClick()
        addDialog().type("15554000222")
        addDialog().confirm()
        // Idling runs the posted dismissal, which also clears the static dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(AddEmergencyContactDialog.dialog)
        assertEquals("Emergency contact: 15554000222", ShadowToast.getTextOfLatestToast())
        // Two rows: the new number and the add row.
        TestApp.until { page.list().adapter!!.itemCount == 2 }
        assertEquals("15554000222", page.list().row(0).findViewById<TextView>(R.id.id_item_emergency_contact_phone_number).text.toString())
        assertEquals(listOf("15554000222"), serverContacts())
    }

    @Test
    fun confirmNeedsExactly11Characters() {
        loginMember("5554000231")
        open().findViewById<View>(R.id.ic_emergency_contact_go_to_add).performClick()
        // Ten characters, one short of eleven, so the dialog stays open and shows its toast.
        addDialog().type("1555400023")
        addDialog().confirm()
        assertEquals("Please enter an 11-digit phone number", ShadowToast.getTextOfLatestToast())
        assertTrue(addDialog().isShowing)
    }

    // The Me row and the add button stop non-members; the add row lets them open the dialog, whose confirm stops them.
    @Test
    fun nonMembersGetTheirToastsAndAddNothing() {
        // A non-member whose contact was added through the API, so the list has a row to act on.
        TestApp.login("5554000242")
        TestApp.login("5554000241")
        api.addContact("15554000242").blockingFirst()
        tapMeTabRow()
        assertEquals("Only members can set emergency contacts", ShadowToast.getTextOfLatestToast())
        // The non-member gets a toast, and no contact screen is started.
        assertNull(startedContactScreen())

        val page = open()
        page.findViewById<View>(R.id.ic_emergency_contact_go_to_add).performClick()
        assertEquals("Only members can add emergency contacts", ShadowToast.getTextOfLatestToast())
        // The add button stops before any dialog is created.
        assertNull(AddEmergencyContactDialog.dialog)

        TestApp.until { page.list().adapter!!.itemCount == 2 }
        // Row 1 is the add row after the one contact; it opens the dialog even for a non-member.
        page.list().row(1).findViewById<View>(R.id.id_item_emergency_contact_add_btn).performClick()
        val dialog = addDialog()
        dialog.type("15554000243")
        dialog.confirm()
        assertEquals("Only members can add emergency contacts", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // Closing the dialog shows its toast once the looper runs, and the server still holds only
        // the one contact.
        dialog.findViewById<View>(R.id.id_dialog_friends_settings_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.activity_emergency_text_8), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("15554000242"), serverContacts())
    }

    // READ_CONTACTS granted → the picker, whose contact's last number fills the field; refused → the settings prompt.
    @Test
    fun addressBookNeedsTheContactsPermission() {
        loginMember("5554000251")
        val page = open()
        val shadowPage = shadowOf(page)
        page.findViewById<View>(R.id.ic_emergency_contact_go_to_add).performClick()
        val address = addDialog().findViewById<View>(R.id.id_dialog_emergency_contact_address_book)

        // Denied: the request goes out, and its denial is fed back by hand.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        address.performClick()
        val asked = shadowPage.lastRequestedPermission
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The denial starts one activity for a result under the same request code, and no second.
        assertEquals(asked.requestCode, shadowPage.nextStartedActivityForResult.requestCode)
        assertNull(shadowPage.nextStartedActivityForResult)
        // The settings prompt is a support AlertDialog; its positive button opens the app's
        // details settings.
        val prompt = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertEquals("The app needs the Contacts permission. Please allow it in Settings.",
                prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains the application's started intents, looking for the settings action.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })

        // Granted: the same tap shows no new dialog and starts the contact picker on the contacts
        // URI.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        address.performClick()
        assertTrue(ShadowDialog.getLatestDialog() === prompt)
        val pick = shadowPage.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.data)
        // TwoNumberContacts now answers the page's queries under the contacts authority.
        Robolectric.setupContentProvider(TwoNumberContacts::class.java, ContactsContract.AUTHORITY)
        // Picks contact 7; of its two numbers, 15554000290 and 15554000291, the last one fills the
        // field.
        shadowPage.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
        assertEquals("15554000291", addDialog().field())
    }

    // The friends row → SelectEmergencyContactActivity: a friend already added stays put; another returns its number.
    @Test
    fun friendsListReturnsTheFriendsNumber() {
        TestApp.login("5554000262"); TestApp.login("5554000263")
        loginMember("5554000261")
        // addFriends returns a map whose lfId is the invitation that each friend must agree to.
        val invites = listOf("15554000262", "15554000263").map { (api.addFriends(it).blockingFirst().result!!.data as Map<*, *>)["lfId"].toString() }
        // Each friend accepts while logged in as itself; after that, the member logs in again.
        TestApp.login("5554000262"); api.agree(invites[0]).blockingFirst()
        TestApp.login("5554000263"); api.agree(invites[1]).blockingFirst()
        loginMember("5554000261")
        // One friend is already an emergency contact before the page opens.
        api.addContact("15554000262").blockingFirst()

        val page = open()
        page.findViewById<View>(R.id.ic_emergency_contact_go_to_add).performClick()
        addDialog().findViewById<View>(R.id.ic_dialog_emergency_contact_item_friends_list_layout).performClick()
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(SelectEmergencyContactActivity::class.java.name, request.intent.component!!.className)
        val select = Robolectric.buildActivity(SelectEmergencyContactActivity::class.java, request.intent).setup().get()
        val friends = select.findViewById<RecyclerView>(R.id.ic_emergency_contact_recycler_view)
        // Both friends are listed, the one already added first.
        TestApp.until { friends.adapter!!.itemCount == 2 }

        // The added friend's row shows the label asserted next, and tapping it leaves the picker
        // open.
        val added = friends.row(0).findViewById<TextView>(R.id.id_item_emergency_contact_select_state)
        assertEquals("已添加", added.text.toString())
        added.performClick()
        assertFalse(select.isFinishing)
        // The other friend's tap finishes the picker with SELECT_CONTACT_RESULT_CODE and that
        // friend's number.
        friends.row(1).findViewById<View>(R.id.id_item_emergency_contact_select_state).performClick()
        assertTrue(select.isFinishing)
        val result = shadowOf(select)
        assertEquals(SelectEmergencyContactActivity.SELECT_CONTACT_RESULT_CODE, result.resultCode)
        // The result reaches the page by hand and fills the field of the dialog that is still
        // open.
        shadowOf(page).receiveResult(request.intent, result.resultCode, result.resultIntent)
        assertEquals("15554000263", addDialog().field())
        addDialog().confirm()
        // Three rows after confirming: both friends and the add row, and the server holds both
        // numbers in the order added.
        TestApp.until { page.list().adapter!!.itemCount == 3 }
        assertEquals(listOf("15554000262", "15554000263"), serverContacts())
    }

    // The add dialog is left showing on a page that is destroyed (e.g. rotated); the rebuilt page shows its own.
    @Test
    fun aRebuiltPageShowsItsOwnAddDialog() {
        loginMember("5554000271")
        // The controller is kept so that this page can be destroyed with its dialog still open.
        val first = Robolectric.buildActivity(EmergencyContactActivity::class.java).setup()
        first.get().findViewById<View>(R.id.ic_emergency_contact_go_to_add).performClick()
        val old = addDialog()
        // Destroys the page without closing the dialog; the static field still holds that dialog.
        first.pause().stop().destroy()
        open().findViewById<View>(R.id.ic_emergency_contact_go_to_add).performClick()
        // The rebuilt page shows a new dialog, and the static field now points to it.
        assertNotSame(old, ShadowDialog.getLatestDialog())
        assertTrue(addDialog().isShowing)
    }
}
