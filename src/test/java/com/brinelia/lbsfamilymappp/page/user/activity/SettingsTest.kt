/*
 * Exercises the settings screen, the account-cancel page and the location keep-alive page, and
 * follows each tap to the activity it starts. next() takes the latest intent recorded on the
 * application shadow, asserts its target class and builds that activity from the intent, so each
 * tap is judged by the screen it really opens. The first test runs the splash before settings
 * because the page addresses come from the server config loaded at launch. The other tests open
 * their page directly.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.splash.SplashActivity
import com.brinelia.lbsfamilymappp.page.splash.SplashPresenter
import com.brinelia.lbsfamilymappp.page.web.activity.NovelWebviewActivity
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds the settings screen and runs it through setup to the resumed state, with whatever
     * user the test has stored.
     */
    private fun settings() = Robolectric.buildActivity(SettingMoreActivity::class.java).setup().get()

    /** Builds the activity the app has just started. */
    private fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        // Asserting the class name here makes a tap that opens the wrong screen fail at the tap it
        // belongs to.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun pagesOpenTheConfiguredAddresses() {
        // The app's start loads the server's config, which names the pages.
        TestApp.server
        // The splash is run only so it loads the config. Permissions and the guide flag let it
        // move on without prompts.
        shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
        SettingPreference.setIsShowGuide(false)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // A started screen marks the splash as done, and with it the config load.
        TestApp.until { shadowOf(app).nextStartedActivity != null }

        val settings = settings()
        // The expected pages sit under h5/ on the address held in the app.server system property.
        val h5 = System.getProperty("app.server") + "/h5/"
        for ((row, page) in listOf(R.id.id_activity_settingmore_privacy_policy_layout to "privacy",
                R.id.id_activity_settingmore_user_layout to "user", R.id.id_activity_settingmore_pay_layout to "pay")) {
            settings.findViewById<View>(row).performClick()
            // Each row's click is checked through its own next() call, so the three rows' intents
            // are consumed one by one.
            val web = next(NovelWebviewActivity::class.java)
            assertEquals("Terms & Privacy", web.findViewById<TextView>(R.id.id_novel_webview_title).text.toString())
            assertEquals("$h5$page.html", shadowOf(web.findViewById<WebView>(R.id.id_novel_webview)).lastLoadedUrl)
        }
        // This row opens the about page with the title bar hidden rather than the Terms & Privacy
        // title.
        settings.findViewById<View>(R.id.id_activity_settingmore_edituserdata_layout).performClick()
        val about = next(NovelWebviewActivity::class.java)
        assertEquals(View.GONE, about.findViewById<View>(R.id.id_novel_webview_title_bar).visibility)
        assertEquals("${h5}aboutUs.html", shadowOf(about.findViewById<WebView>(R.id.id_novel_webview)).lastLoadedUrl)
    }

    @Test
    fun logOutClearsTheStoredUserAndCancelKeepsIt() {
        TestApp.login("5551002302")
        val settings = settings()
        val logout = settings.findViewById<View>(R.id.id_activity_settingmore_logout)
        logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs any posted work before the stored user is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(SettingPreference.getUserInfoData())

        logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(SettingPreference.getUserInfoData())
        assertEquals("", SettingPreference.getToken())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun withoutAUserTheAccountRowsAreHidden() {
        val settings = settings()
        // Without a stored user, both the log-out row and the cancel-account row are gone.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.id_activity_settingmore_logout).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.id_user_info_logout_layout).visibility)
    }

    @Test
    fun cancelAccountNeedsTheAgreementThenDeletesTheAccount() {
        TestApp.login("5551002303")
        // The token is saved before cancelling, so it can be put back afterwards to ask the server
        // whether the account still exists.
        val token = SettingPreference.getToken()
        settings().findViewById<View>(R.id.id_user_info_logout_layout).performClick()
        val page = next(LogoutInfoActivity::class.java)
        val agreement = page.findViewById<View>(R.id.id_logout_agreement_layout)
        val button = page.findViewById<View>(R.id.id_logout_agreement_btn)

        agreement.performClick() // ticked
        // The second tap unticks, so the submit below is refused with a toast and the user is
        // kept.
        agreement.performClick() // unticked
        button.performClick()
        assertEquals(app.getString(R.string.activity_logout_text_1), ShadowToast.getTextOfLatestToast())
        assertNotNull(SettingPreference.getUserInfoData())

        agreement.performClick()
        button.performClick()
        // Deleting goes through the server, so the test waits for the page to finish.
        TestApp.until { page.isFinishing }
        assertNull(SettingPreference.getUserInfoData())
        SettingPreference.setToken(token)
        // Restoring the old token and getting status "401" shows the server no longer accepts it
        // after the deletion.
        assertEquals("401", ApiClient.getUserApi().getUserInfo().blockingFirst().status)
    }

    @Test
    fun keepAliveRowsOpenTheSystemSettings() {
        // The page is opened through JumpUtils, so next() also checks the jump's target class.
        JumpUtils.jumpLocationSettingActivity()
        val page = next(LocationSettingActivity::class.java)
        val battery = page.findViewById<View>(R.id.id_battery_optimization_setting)
        // The battery row shows while the package is not exempt from battery optimizations, as set
        // by the last test in this file.
        assertEquals(View.VISIBLE, battery.visibility)
        battery.performClick()
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.action)
        // The battery row asks the system to exempt this package, addressed by a package: URI.
        assertEquals(Uri.parse("package:" + app.packageName), ask.data)

        page.findViewById<View>(R.id.id_back_up_services_setting).performClick()
        val autostart = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autostart.action)
        // The back-up row opens the system details page for this package.
        assertEquals(Uri.fromParts("package", app.packageName, null), autostart.data)
    }

    @Test
    fun batteryRowIsHiddenOnceExempt() {
        // The exemption is set before the page is built, so the row is hidden as soon as the page
        // is created.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val page = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        assertEquals(View.GONE, page.findViewById<View>(R.id.id_battery_optimization_setting).visibility)
    }
}
