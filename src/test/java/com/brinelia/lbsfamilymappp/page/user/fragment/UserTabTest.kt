/*
 * Checks the Me tab of the main screen against what the server holds for a logged-in user, a
 * tourist or nobody, and also tests its nickname dialog, ad slot and teardown. mainOnMeTab reaches
 * the server, sets setFirstPPD to false, binds the location service, builds MainActivity and
 * clicks the navigation view with id 3. meTab then returns the view of the fragment tagged
 * "fragment3". forgetStartedScreens drains recorded intents, so nextScreen reports only what the
 * following tap opens.
 */
package com.brinelia.lbsfamilymappp.page.user.fragment

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.RequestsInOrder
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.main.activity.LoginActivity
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserTabTest {

    @get:Rule val requestsInOrder = RequestsInOrder()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the main screen (a bind to the location service gets its binder, as on a device) on the Me tab. */
    private fun mainOnMeTab(): ActivityController<MainActivity> {
        TestApp.server
        SettingPreference.setFirstPPD(false)
        TestApp.bindLocationService()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The Me tab's navigation item is found by the plain view id 3, not by a resource id.
        screen.get().findViewById<View>(R.id.id_main_navigation).findViewById<View>(3).performClick()
        return screen
    }

    /**
     * Both !! fail if the fragment tagged "fragment3" was never added or has no view yet.
     */
    private fun meTab(): View = mainOnMeTab().get().supportFragmentManager.findFragmentByTag("fragment3")!!.view!!

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun nextScreen(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * generateSequence stops at the first null intent, and count() consumes every recorded intent
     * up to it.
     */
    private fun forgetStartedScreens() = generateSequence { shadowOf(app).nextStartedActivity }.count()

    @Test
    fun meTabShowsTheUserAsTheServerHasIt() {
        val user = TestApp.login("5550100401")
        // The nickname is changed on the server after login, so the tab must show the server's
        // value, not the one cached at login.
        ApiClient.getUserApi().modifyNickName("Mum").blockingFirst()
        // couponTitle is shared static state. It is saved here and restored in finally so other
        // tests see the old value.
        val before = Constant.Param.couponTitle
        Constant.Param.couponTitle = "New member offer"
        try {
            val tab = meTab()
            // User info loads asynchronously, so the test polls until the server's nickname
            // appears.
            TestApp.until { tab.text(R.id.id_fragment_user_name) == "Mum" }
            assertEquals("id:" + user.uid, tab.text(R.id.id_fragment_user_desc_text))
            assertFalse(tab.shows(R.id.id_fragment_user_un_login))
            // A non-member sees the card titled "Locked" and the top button reading "Unlock", and
            // that button opens MemberActivity.
            assertEquals("Locked", tab.text(R.id.id_user_fragment_card_title))
            assertEquals("Unlock", tab.text(R.id.id_user_top_jump_member_view))
            assertTrue(tab.shows(R.id.user_member_user_coupon))
            assertEquals("New member offer", tab.text(R.id.user_member_user_coupon_text))
            forgetStartedScreens()
            tab.findViewById<View>(R.id.id_user_top_jump_member_view).performClick()
            assertEquals(MemberActivity::class.java.name, nextScreen())
        } finally {
            Constant.Param.couponTitle = before
        }
    }

    @Test
    fun aTouristOrNoUserIsAskedToLogIn() {
        val api = ApiClient.getUserApi()
        TestApp.server
        // The token from deveiceLogin gives a tourist account, which is then read back and stored
        // as the current user.
        SettingPreference.setToken(api.deveiceLogin().blockingFirst().result!!.data!!.token)
        val tourist = api.getUserInfo().blockingFirst().result!!.data!!
        SettingPreference.saveUserInfo(tourist)
        var tab = meTab()
        // A tourist still gets the login prompt and its id line, while the name view is hidden.
        assertTrue(tab.shows(R.id.id_fragment_user_un_login))
        assertFalse(tab.shows(R.id.id_fragment_user_name))
        assertEquals("id:" + tourist.uid, tab.text(R.id.id_fragment_user_desc_text))
        forgetStartedScreens()
        tab.findViewById<View>(R.id.id_fragment_user_un_login).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())

        // With no stored user and an empty token, the card title falls back to a string resource
        // and the member button leads to login.
        SettingPreference.saveUserInfo(null)
        SettingPreference.setToken("")
        tab = meTab()
        assertTrue(tab.shows(R.id.id_fragment_user_un_login))
        assertEquals(tab.context.getString(R.string.fragment_user_text_4), tab.text(R.id.id_user_fragment_card_title))
        forgetStartedScreens()
        tab.findViewById<View>(R.id.id_user_top_jump_member_view).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }

    @Test
    fun changeOwnNickname() {
        TestApp.login("5550100403")
        val tab = meTab()
        tab.findViewById<View>(R.id.id_fragment_user_name).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Submitting an empty name raises a toast and leaves the dialog open.
        dialog.findViewById<View>(R.id.id_dialog_friends_settings_btn).performClick()
        assertEquals(tab.context.getString(R.string.activity_dialog_text_8), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // The surrounding spaces are trimmed, so both the tab and the server end up with
        // "Grandma".
        dialog.findViewById<EditText>(R.id.id_dialog_friends_settings_item_edit).setText("  Grandma ")
        dialog.findViewById<View>(R.id.id_dialog_friends_settings_btn).performClick()
        TestApp.until { tab.text(R.id.id_fragment_user_name) == "Grandma" }
        assertEquals("Grandma", ApiClient.getUserApi().getUserInfo().blockingFirst().result!!.data!!.nickname)
    }

    // The ad server's Me-tab ad names its network: AdMob (TemplateView) and Audience Network (the native container) take turns.
    @Test
    fun meTabShowsTheAdServersAdFromBothNetworks() {
        TestApp.login("5550100431")
        // The tab is built twice and each build fetches an ad. Comparing as a set accepts the two
        // networks in either order.
        val shown = (1..2).map {
            val tab = meTab()
            val container = tab.findViewById<ViewGroup>(R.id.native_ad_container)
            TestApp.until { tab.shows(R.id.templateView) || container.childCount > 0 }
            // The visible view decides which network's ad is read: the TemplateView's text or the
            // native container's title and call to action.
            if (tab.shows(R.id.templateView)) (tab.findViewById<ViewGroup>(R.id.templateView).getChildAt(0) as TextView).text.toString()
            else container.text(R.id.id_fb_native_ad_title) + "|" + container.text(R.id.id_fb_native_ad_call_to_action)
        }
        assertEquals(setOf("Sample ad\nA plain ad from the AdMob stand-in.\nOpen", "Audience Network|Learn more"), shown.toSet())
    }

    // The user leaves the main screen before the Me tab's user info and ad answer.
    @Test
    fun leavingBeforeTheTabsAnswersArriveIsNoCrash() {
        TestApp.login("5550100441")
        val screen = mainOnMeTab()
        // The screen is destroyed with answers still pending. Idling then delivers them, and the
        // test passes if nothing throws.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The nickname dialog is left showing on a main screen that is destroyed (e.g. rotated); the next one shows its own.
    @Test
    fun aRebuiltMainScreenShowsItsOwnNicknameDialog() {
        TestApp.login("5550100451")
        val first = mainOnMeTab()
        first.get().findViewById<View>(R.id.id_fragment_user_name).performClick()
        val old = ShadowDialog.getLatestDialog()
        // The first dialog is left showing on a destroyed screen. The rebuilt tab's tap must
        // create and show a different dialog.
        first.pause().stop().destroy()
        meTab().findViewById<View>(R.id.id_fragment_user_name).performClick()
        assertNotSame(old, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
