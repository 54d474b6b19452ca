/*
 * Exercises the Home tab of the main screen end to end. Users log in on the TestApp server, become
 * members through the paywall and befriend each other; each test then pulls the Home list, types
 * numbers into the lookup field, and taps rows and dialogs. Family gathers these steps, and most
 * of them switch users by logging in, so the next API call and screen use the token of whoever
 * logged in last. RequestsInOrder keeps the app's answers reaching the main looper in request
 * order, and TestApp.until drains the looper while it waits for the screen to match.
 */
package com.brinelia.lbsfamilymappp.page.home.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.RequestsInOrder
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.brinelia.lbsfamilymappp.utils.baidulocation.LocationProviderBaiDu
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import java.time.Duration

/** Users, membership, friendships and screens shared by the family-job tests. */
internal object Family {
    /**
     * A getter, so each use asks ApiClient again and sends whatever token was stored last.
     */
    private val api get() = ApiClient.getUserApi()

    /** Logs [phone] in and makes it a member through the paywall's Google Play purchase. */
    fun member(phone: String): UserInfoEntity {
        TestApp.login(phone)
        // Lets the paywall's next Google Play flow complete, so the click below ends in a paid
        // purchase.
        BillingClient.completeNextFlowForTest()
        val page = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        // The start button is pressed only once the page has loaded its pay entity.
        TestApp.until { page.payEntity != null }
        page.findViewById<View>(R.id.btn_member_start).performClick()
        TestApp.until { page.isFinishing }
        // Logging in again re-reads the user info from the server, which must now show membership.
        return TestApp.login(phone).also { assertTrue(it.isMember) }
    }

    /** [from] asks [to] by phone and [to] accepts, both on the server. */
    fun befriend(from: String, to: String) {
        TestApp.login(from)
        api.addFriends("1$to").blockingFirst()
        TestApp.login(to)
        // The request is the message in to's list with status 3 whose content contains from's
        // number; agree needs its lfId.
        val ask = api.getMessageList().blockingFirst().result!!.data!!.first { it.status == 3 && it.content.contains(from) }
        api.agree(ask.lfId).blockingFirst()
    }

    /**
     * Logs phone in and returns its friends as the server lists them, so this also changes the
     * stored user.
     */
    fun friends(phone: String): List<FriendEntity> {
        TestApp.login(phone)
        return api.getFriendList().blockingFirst().result!!.data!!
    }

    /** MainActivity for the stored user; the location service it binds answers with its binder. */
    fun main(): MainActivity = TestApp.main()

    /**
     * The user's pull on the Home list: the layout hands it to its refresh listener. (On opening, the
     * list comes with the first location fix; the tests have none and pull instead.)
     */
    fun pull(a: Activity) {
        val layout = a.findViewById<SwipeRefreshLayout>(R.id.id_fragment_my_love_refresh_layout)
        // The layout has no public way to fire its listener, so the private mListener field is
        // read by reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Set as a real pull would set it, so a test can check that the answer turns refreshing
        // off again.
        layout.isRefreshing = true
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The rows of a list (the Home list unless [id] names another), laid out. */
    fun rows(a: Activity, id: Int = R.id.id_my_love_recycler_view): List<View> {
        val list = a.findViewById<RecyclerView>(id)
        // A RecyclerView has no child rows until it is measured and laid out, here at a fixed 1080
        // by 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun text(v: View, id: Int): String = v.findViewById<TextView>(id).text.toString()

    fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Takes the next started activity off the queue, or returns null when nothing has started
     * since the last take.
     */
    fun startedPage(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
}

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @get:Rule val requestsInOrder = RequestsInOrder()

    /**
     * Typing a number starts the lookup; done names the screen state that ends the wait.
     */
    private fun lookUp(a: Activity, phone: String, done: () -> Boolean) {
        a.findViewById<EditText>(R.id.ed_home_edit_phone).setText(phone)
        TestApp.until(done = done)
    }

    private fun button(a: Activity) = a.findViewById<TextView>(R.id.btn_home_addandsearch)

    @Test
    fun familyListShowsEachFriendWithTimeAndAddressElseTheNoFriendsForm() {
        val (me, mum) = "5552100001" to "5552100002"
        // mum uploads a point with an address while she is not yet a friend of me.
        TestApp.login(mum)
        ApiClient.getUserApi().updateLocation(UploadLocationEntity("51.5", "-0.12", "London", "44", "12 Harbour St", "61")).blockingFirst()
        TestApp.login(me)
        val a = Family.main()
        Family.pull(a)
        // With no friends, the pull shows the no-friends form and hides the list.
        TestApp.until { Family.shown(a, R.id.layout_home_nofriends_title) }
        assertFalse(Family.shown(a, R.id.id_my_love_recycler_view))

        // The friendship exists only on the server until the next pull brings it to the screen.
        Family.befriend(mum, me)
        Family.pull(a)
        TestApp.until { Family.shown(a, R.id.id_my_love_recycler_view) }
        val row = Family.rows(a).single()
        // A friend's name shows as 1 followed by the phone number, and the address is the one mum
        // uploaded.
        assertEquals("1$mum", Family.text(row, R.id.id_item_my_love_name))
        assertEquals("12 Harbour St", Family.text(row, R.id.id_item_my_love_location))
        assertTrue(Family.text(row, R.id.id_item_my_love_date).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        assertFalse(Family.shown(a, R.id.layout_home_nofriends_title))
        assertFalse(a.findViewById<SwipeRefreshLayout>(R.id.id_fragment_my_love_refresh_layout).isRefreshing)
    }

    @Test
    fun memberLooksUpANumberAndAddsItsUserWhoGetsARequest() {
        val (me, dad) = "5552100011" to "5552100012"
        // dad logs in once so that his number belongs to a user when it is looked up.
        TestApp.login(dad)
        Family.member(me)
        val a = Family.main()
        Family.pull(a)
        TestApp.until { Family.shown(a, R.id.layout_home_nofriends_title) }

        // A number with no user hides the add button and offers the Facebook invite.
        lookUp(a, "5552100019") { button(a).visibility == View.GONE }
        assertTrue(Family.shown(a, R.id.layout_home_nofriends_facebook))
        lookUp(a, me) { button(a).text.toString() == "Me" }
        assertFalse(button(a).isEnabled)
        lookUp(a, dad) { button(a).text.toString() == "Add" && button(a).isEnabled && Family.shown(a, R.id.btn_home_addandsearch) }
        assertFalse(Family.shown(a, R.id.layout_home_nofriends_facebook))

        button(a).performClick()
        // A sent request shows a send toast; looking the number up again then reads Sent.
        TestApp.until { ShadowToast.getTextOfLatestToast() == "send" }
        lookUp(a, dad) { button(a).text.toString() == "Sent" }
        assertFalse(button(a).isEnabled)

        TestApp.login(dad)
        // Logged in as dad, the only message is the request: status 3, with me's number in its
        // text.
        val ask = ApiClient.getUserApi().getMessageList().blockingFirst().result!!.data!!.single()
        assertEquals(3, ask.status)
        assertTrue(ask.content.contains("1$me"))
    }

    @Test
    fun nonMemberSeesNoLookupStatusAndIsSentToTheMembershipPageToAdd() {
        val (me, gran) = "5552100021" to "5552100022"
        TestApp.login(gran)
        TestApp.login(me)
        val a = Family.main()
        // The Home tab is the fragment tagged fragment1; its status field holds the lookup result.
        val home = a.supportFragmentManager.findFragmentByTag("fragment1") as HomeFragment
        Family.pull(a)
        TestApp.until { Family.shown(a, R.id.layout_home_nofriends_title) }

        // As the asserts pair them, status is 0 for a number with no user, 2 for one's own number
        // and 1 for another user.
        lookUp(a, "5552100029") { home.status == 0 }
        lookUp(a, me) { home.status == 2 }
        assertEquals("Add", button(a).text.toString())
        assertTrue(button(a).isEnabled && Family.shown(a, R.id.btn_home_addandsearch))
        assertFalse(Family.shown(a, R.id.layout_home_nofriends_facebook))
        // Clears earlier starts so startedPage reads only what the add tap starts.
        shadowOf(a.application).clearNextStartedActivities()
        lookUp(a, gran) { home.status == 1 }
        button(a).performClick()
        // For a non-member, the tap opens the membership page instead of sending a request, so
        // gran gets no message.
        assertEquals(MemberActivity::class.java.name, Family.startedPage())
        TestApp.login(gran)
        assertTrue(ApiClient.getUserApi().getMessageList().blockingFirst().result!!.data!!.isEmpty())
    }

    @Test
    fun inviteLinkAndAppLinkGoThroughTheFacebookShare() {
        // The splash copies these from the server's config (h5_url).
        Constant.Param.invite = TestApp.server.url() + "/h5/invite.html"
        Constant.Param.wx_share = TestApp.server.url() + "/h5/share.html"
        val user = Family.member("5552100031")
        val a = Family.main()
        Family.pull(a)
        TestApp.until { Family.shown(a, R.id.layout_home_nofriends_title) }
        lookUp(a, "5552100039") { Family.shown(a, R.id.layout_home_nofriends_facebook) }

        a.findViewById<View>(R.id.layout_home_nofriends_facebook).performClick()
        val invite = ShareDialog.getLastShownContent() as ShareLinkContent
        // The invite URL adds an empty headImage, the phone with its area code (15552100031) and
        // the user's shareCode.
        assertEquals("${Constant.Param.invite}?headImage=&phoneNo=15552100031&shareCode=${user.shareCode}", invite.contentUrl.toString())
        assertEquals(a.getString(R.string.share_desc), invite.quote)
        TestApp.until { ShadowToast.getTextOfLatestToast() == "Succeeded" }

        a.findViewById<View>(3).performClick() // the Me tab: a tab's view id is its tab id
        a.findViewById<View>(R.id.id_user_share_layout).performClick()
        // The Me tab's share row shares the wx_share URL as a plain link.
        assertEquals(Constant.Param.wx_share, (ShareDialog.getLastShownContent() as ShareLinkContent).contentUrl.toString())
    }

    @Test
    fun settingsDialogRenamesAndRemovesTheFriendOfTheRowTapped() {
        val (me, ann, bob) = Triple("5552100041", "5552100042", "5552100043")
        TestApp.login(ann)
        TestApp.login(bob)
        Family.befriend(me, ann)
        Family.befriend(me, bob)
        TestApp.login(me)
        val a = Family.main()
        Family.pull(a)
        // Both rows must be laid out before tapping; rows[1] is bob's, as the names asserted below
        // show.
        TestApp.until { Family.shown(a, R.id.id_my_love_recycler_view) && Family.rows(a).size == 2 }

        Family.rows(a)[1].findViewById<View>(R.id.id_item_my_love_settings).performClick()
        val settings = ShadowDialog.getLatestDialog()
        // Saving while the name field is empty shows a toast and leaves the dialog open.
        settings.findViewById<View>(R.id.id_dialog_friends_settings_btn).performClick()
        assertEquals(a.getString(R.string.activity_dialog_text_8), ShadowToast.getTextOfLatestToast())
        assertTrue(settings.isShowing)
        // The spaces around the name are trimmed, so the row reads Bobby.
        settings.findViewById<EditText>(R.id.id_dialog_friends_settings_item_edit).setText(" Bobby ")
        settings.findViewById<View>(R.id.id_dialog_friends_settings_btn).performClick()
        TestApp.until { Family.rows(a).map { Family.text(it, R.id.id_item_my_love_name) } == listOf("1$ann", "Bobby") }

        Family.rows(a)[0].findViewById<View>(R.id.id_item_my_love_settings).performClick()
        // Removal takes two taps: the relieve button, then confirm on the tips dialog it opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_dialog_friends_settings_item_relieve_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_dialog_relieve_friend_tips_confirm).performClick()
        TestApp.until { Family.rows(a).map { Family.text(it, R.id.id_item_my_love_name) } == listOf("Bobby") }
        // The removal holds on the server for both sides: me keeps only bob, and ann has no
        // friends.
        assertEquals(listOf("1$bob"), Family.friends(me).map { it.phoneNo })
        assertTrue(Family.friends(ann).isEmpty())
    }

    // Location keeps running after the main screen closes: the next fix leaves its Home tab alone.
    @Test
    fun aFixAfterTheMainScreenClosedLeavesItsHomeTabAlone() {
        TestApp.login("5552100061")
        TestApp.bindLocationService()
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        LocationProviderBaiDu.getInstance().mHomeListlastTime = 0
        val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // The next fix reads this last known GPS location, with latitude 51.5.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5 })
        var crash: Throwable? = null // on a device, an error in an answer's handler ends the app
        // Errors in Rx answer handlers are caught here instead of being rethrown, so the test can
        // assert there were none.
        RxJavaPlugins.setErrorHandler { crash = it }
        try {
            // Five seconds on the looper clock let the location work run; the fix has landed once
            // the stored latitude reads 51.5.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            TestApp.until { SettingPreference.getLat() == "51.5" }
            assertNull(crash)
        } finally {
            // Restores the default handler so later tests are not affected.
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    // The settings dialog is left showing on a main screen that is destroyed (e.g. rotated); the next one shows its own.
    @Test
    fun aRebuiltMainScreenShowsItsOwnSettingsDialog() {
        val (me, ann) = "5552100051" to "5552100052"
        TestApp.login(ann)
        Family.befriend(me, ann)
        TestApp.login(me)
        // Pulls the list, waits for its single row, taps that row's settings button and returns
        // the dialog that opens.
        val settings = { a: Activity ->
            Family.pull(a)
            TestApp.until { Family.shown(a, R.id.id_my_love_recycler_view) && Family.rows(a).size == 1 }
            Family.rows(a)[0].findViewById<View>(R.id.id_item_my_love_settings).performClick()
            ShadowDialog.getLatestDialog()
        }
        TestApp.bindLocationService()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val old = settings(first.get())
        // The old screen is torn down while its dialog is still showing.
        first.pause().stop().destroy()
        // The rebuilt screen opens a new dialog, not the old one, and that dialog is showing.
        assertNotSame(old, settings(Family.main()))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
