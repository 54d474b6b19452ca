/*
 * Drives the login screen, the area-code picker and the tourist check on Robolectric, against the
 * test server that TestApp holds. Each test builds its screens by hand. When one screen starts
 * another for a result, the test builds the second from the started intent and hands its result
 * back with receiveResult. Server round-trips are awaited with TestApp.until, and delayed UI steps
 * by moving the main looper's clock. The Rx computation scheduler is swapped before each test and
 * restored after it, and nothing here advances it.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.user.activity.SelectAreaActivity
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** The code button's 60-s countdown runs on a clock of its own, so it doesn't tick into later tests. */
    @Before
    fun countdownClock() = RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }

    /**
     * Passing null restores RxJava's default computation scheduler, so the swap made before each
     * test doesn't leak into other test classes.
     */
    @After
    fun realClock() = RxJavaPlugins.setComputationSchedulerHandler(null)

    /** Opens the login screen. A login binds the location service in any main screen: as on a device, it gets its binder. */
    private fun login(): LoginActivity {
        TestApp.bindLocationService()
        // setup() runs the activity through create, start and resume, so its views and listeners
        // are live when this returns.
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun LoginActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun LoginActivity.typePhone(phone: String) = findViewById<EditText>(R.id.id_login_edit_phone).setText(phone)

    /** Types [code] into the code boxes, one digit a box. */
    private fun LoginActivity.typeCode(code: String) {
        // Digit i goes into child i of the code group, so the group needs at least as many
        // EditText children as the code has digits: "1234" fills four boxes.
        val boxes = findViewById<ViewGroup>(R.id.id_login_edit_code)
        code.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
    }

    /** The text of the login screen's progress/result dialog. */
    private fun dialogText(): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.id_dialog_loading_text).text.toString()

    /**
     * Types the text, taps the search button and returns the list, whose adapter then holds only
     * the matches.
     */
    private fun SelectAreaActivity.search(text: String): RecyclerView {
        findViewById<EditText>(R.id.id_activity_select_area_edit).setText(text)
        findViewById<View>(R.id.id_activity_select_area_search).performClick()
        return findViewById(R.id.id_activity_select_area_list)
    }

    @Test
    fun logInWithAPickedAreaCodeAndTheSmsCode() {
        val server = TestApp.server
        val login = login()
        // The area button starts the picker for a result; the picker is built from that very
        // intent so the request and its result line up.
        login.click(R.id.id_activity_login_area_btn)
        val ask = shadowOf(login).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(SelectAreaActivity::class.java, ask).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.id_activity_select_area_list)
        // The area list fills from the server, so the search waits until it has rows.
        TestApp.until { list.adapter!!.itemCount > 0 }
        assertEquals(1, picker.search("Ger").adapter!!.itemCount)
        // Waits for the one match to be laid out as a child before its row is read.
        TestApp.until { list.childCount == 1 }
        assertEquals("+49", list.getChildAt(0).findViewById<TextView>(R.id.id_item_area_phone_code).text.toString())
        list.getChildAt(0).performClick()
        assertTrue(picker.isFinishing)
        // Robolectric doesn't route a finished activity's result, so the picker's result code and
        // intent are passed to the login screen by hand.
        shadowOf(login).receiveResult(ask, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+49", login.findViewById<TextView>(R.id.id_activity_login_area_btn).text.toString())

        login.typePhone("5550100301")
        login.click(R.id.id_login_btn_code)
        // The countdown's scheduler is never advanced, so the button stays disabled for the rest
        // of the test.
        assertFalse(login.findViewById<View>(R.id.id_login_btn_code).isEnabled)
        TestApp.until { dialogText() == login.getString(R.string.get_sms_code_success) }
        // The server knows the number as the area digits without the plus sign, followed by the
        // typed number: +49 and 5550100301 give 495550100301.
        login.typeCode(server.smsCode("495550100301"))
        login.click(R.id.id_login_btn)
        // Login is done once user info is stored; isTourist 0 then marks a registered account.
        TestApp.until { SettingPreference.getUserInfoData() != null }
        val user = SettingPreference.getUserInfoData()
        assertEquals("495550100301", user.phoneNo)
        assertEquals(0, user.isTourist)
        assertEquals(user.uid, SettingPreference.getUid())
        // The jump to the main screen is delayed, so the main looper's clock moves one second
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun areaPickerSearchesByNamePrefixAndAnEmptiedBoxRestoresTheList() {
        // Only evaluates TestApp.server before the picker opens; the value itself isn't used.
        TestApp.server
        val picker = Robolectric.buildActivity(SelectAreaActivity::class.java).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.id_activity_select_area_list)
        TestApp.until { list.adapter!!.itemCount > 0 }
        val all = list.adapter!!.itemCount
        // Matching is a case-sensitive name prefix: "United" finds three areas, "united" none.
        assertEquals(3, picker.search("United").adapter!!.itemCount)
        assertEquals(0, picker.search("united").adapter!!.itemCount)
        // Emptying the box restores the full list with no tap on search.
        picker.findViewById<EditText>(R.id.id_activity_select_area_edit).setText("")
        assertEquals(all, list.adapter!!.itemCount)
    }

    @Test
    fun loginChecksStopAtTheFirstFault() {
        TestApp.server
        val login = login()
        // Taps login and returns the toast that the tap raised.
        fun tapLogin(): String {
            login.click(R.id.id_login_btn)
            return ShadowToast.getTextOfLatestToast()
        }
        // A padded four-digit number fails the phone check: the code request shows the phone error
        // in the dialog and starts no countdown, so the button stays enabled.
        login.typePhone(" 5550 ")
        login.click(R.id.id_login_btn_code)
        assertEquals(login.getString(R.string.activity_login_text_1), dialogText())
        assertTrue(login.findViewById<View>(R.id.id_login_btn_code).isEnabled)
        // Checks run in a fixed order, and each step clears one fault to reach the next: phone,
        // then code, then user agreement, then pay agreement.
        assertEquals(login.getString(R.string.activity_login_text_3), tapLogin())
        login.typePhone("5550100302")
        assertEquals(login.getString(R.string.activity_login_text_4), tapLogin())
        login.typeCode("1234")
        // Both agreements start checked and each tap flips one: this tap unchecks the user
        // agreement, and the next two re-check it and uncheck the pay agreement.
        login.click(R.id.id_login_agreement_user_btn)
        assertEquals(login.getString(R.string.activity_login_text_5), tapLogin())
        login.click(R.id.id_login_agreement_user_btn)
        login.click(R.id.id_login_agreement_pay_btn)
        assertEquals(login.getString(R.string.activity_login_text_6), tapLogin())
        // Passes a condition that already holds; the check below then confirms that no tap stored
        // a user.
        TestApp.until { true }
        assertNull(SettingPreference.getUserInfoData())
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        val server = TestApp.server
        val login = login()
        login.typePhone("5550100303")
        login.click(R.id.id_login_btn_code)
        TestApp.until { dialogText() == login.getString(R.string.get_sms_code_success) }
        // Types four digits that surely differ from the code the server sent for 15550100303.
        login.typeCode(if (server.smsCode("15550100303") == "0000") "1111" else "0000")
        login.click(R.id.id_login_btn)
        // The dialog shows the server's own error text, and the screen stays open.
        TestApp.until { dialogText() == "The verification code is wrong" }
        assertNull(SettingPreference.getUserInfoData())
        assertFalse(login.isFinishing)
    }

    // The Activity form of JumpUtils.isLogin sends a tourist to the login page, not a registered user.
    @Test
    fun onlyATouristIsSentToTheLoginPage() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(Activity::class.java).get()
        // A registered login: isLogin returns true and starts nothing.
        TestApp.login("5550100304")
        assertTrue(JumpUtils.isLogin(page))
        assertNull(shadowOf(app).nextStartedActivity)
        // Stores a tourist account from deveiceLogin in place of the registered one.
        SettingPreference.saveUserInfo(ApiClient.getUserApi().deveiceLogin().blockingFirst().result!!.data!!)
        assertFalse(JumpUtils.isLogin(page))
        // The login page is started through the application, so the application's shadow holds the
        // intent, not the page's.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
