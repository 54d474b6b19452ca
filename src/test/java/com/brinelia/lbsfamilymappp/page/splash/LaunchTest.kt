/*
 * Follows the splash screen from launch to the next screen. Missing permissions lead to the
 * permissions screen, and a first launch shows the guide. After that, a tourist goes to
 * MemberActivity and a stored member goes to MainActivity. Config loading is checked against the
 * test server and, with the server address pointed at a closed port, against the bundled file.
 * Tests grant permissions and turn the guide off up front when they don't test those steps.
 */
package com.brinelia.lbsfamilymappp.page.splash

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.view.ViewPager
import android.view.View
import com.brinelia.cms.common.Constant
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import okhttp3.HttpUrl
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * A getter, so each read returns the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun splash(): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()

    /** The next screen the app starts (the system's permission request left out), waiting for it. */
    private fun next(): Intent {
        var next: Intent? = null
        // Each read pops one intent; intents without a component are dropped, and the loop waits
        // until one names a screen.
        TestApp.until { next = shadowOf(app).nextStartedActivity; next?.component != null }
        return next!!
    }

    @Test
    fun newUserIsLoggedInAsTouristAndReachesMembership() {
        TestApp.server
        val app = RuntimeEnvironment.getApplication()
        // With every permission granted and the guide off, the splash goes straight on to the next
        // screen.
        shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
        SettingPreference.setIsShowGuide(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        var next: Intent? = null
        TestApp.until { next = shadowOf(app).nextStartedActivity; next != null }
        // A new user gets a tourist login, isTourist 1, and is sent to MemberActivity.
        assertEquals(MemberActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, SettingPreference.getUserInfoData().isTourist)
    }

    @Test
    fun missingPermissionsOpenThePermissionsScreen_refusedClosesTheApp_grantedGoesOn() {
        TestApp.server
        SettingPreference.setIsShowGuide(false)
        // Refused first, then granted, each time with a fresh splash.
        for (granted in listOf(false, true)) {
            val splash = splash()
            val ask = next()
            assertEquals(PermissionsActivity::class.java.name, ask.component!!.className)
            // The splash hands its permission list to the screen as an extra.
            assertArrayEquals(SplashPresenter.PERMISSIONS, ask.getStringArrayExtra(PermissionsActivity.EXTRA_PERMISSIONS))
            val screen = Robolectric.buildActivity(PermissionsActivity::class.java, ask).setup().get()
            if (granted) shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
            val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            // IntArray(3) gives one answer for each of three permissions, all denied or all
            // granted.
            screen.onRequestPermissionsResult(0, SplashPresenter.PERMISSIONS, IntArray(3) { answer })
            assertTrue(screen.isFinishing)
            // The permission screen's result code reaches the splash by hand, with no data.
            shadowOf(splash).receiveResult(ask, shadowOf(screen).resultCode, null)
            if (granted) {
                assertEquals(MemberActivity::class.java.name, next().component!!.className)
            } else {
                // Refused: the splash closes, no screen is started and no user is stored.
                assertTrue(splash.isFinishing)
                TestApp.until { true }
                // Drains the remaining intents; none left may name a component.
                assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.all { it.component == null })
                assertNull(SettingPreference.getUserInfoData())
            }
        }
    }

    @Test
    fun configComesFromTheServer_orFromTheBundledFileWhenTheServerFails() {
        TestApp.server
        val base = System.getProperty("app.server")
        shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
        SettingPreference.setIsShowGuide(false)
        splash()
        next()
        assertEquals("Continue", Constant.pay_button_text)
        assertTrue(Constant.Param.userAgreementUrl!!.endsWith("/h5/user.html"))
        assertFalse(SettingPreference.getMd5().isEmpty())

        // Port 0 takes a free port, and use closes the socket at once, so connections to that port
        // are refused.
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // The same base address, with that closed port.
        System.setProperty("app.server", HttpUrl.get(base).newBuilder().port(closed).build().toString())
        try {
            // Clears the stored user so that this launch has to log in again.
            SettingPreference.saveUserInfo(null)
            splash()
            assertEquals(MemberActivity::class.java.name, next().component!!.className)
        } finally {
            // The property is put back even if an assertion fails, so later tests reach the
            // server.
            System.setProperty("app.server", base)
        }
        // The bundled file's values replace the server's, no user is stored, and yet the splash
        // still moves on to MemberActivity.
        assertEquals("Start now", Constant.pay_button_text)
        assertTrue(Constant.Param.userAgreementUrl!!.endsWith("/novelapp/user.html"))
        assertNull(SettingPreference.getUserInfoData())
    }

    @Test
    fun theGuideShowsOnFirstLaunchAndItsLastPageGoesOn() {
        TestApp.server
        shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
        val splash = splash()
        val pager = splash.findViewById<ViewPager>(R.id.id_activity_splash_guide_content)
        // The guide is on by default, so three pages show and the flag is cleared at once.
        TestApp.until { pager.adapter != null && pager.childCount == 3 }
        assertFalse(SettingPreference.getIsShowGuide())
        // Tapping a page's image moves to the next page; nothing starts until the third is tapped.
        for (page in 0..2) {
            assertEquals(page, pager.currentItem)
            assertNull(shadowOf(app).nextStartedActivity)
            pager.getChildAt(page).findViewById<View>(R.id.id_item_guide_img).performClick()
        }
        assertEquals(MemberActivity::class.java.name, next().component!!.className)
        assertTrue(splash.isFinishing)

        // The guide is shown once: the next launch goes straight on.
        val again = splash()
        next()
        // No adapter is set on the pager when the guide is skipped.
        assertNull(again.findViewById<ViewPager>(R.id.id_activity_splash_guide_content).adapter)
    }

    @Test
    fun aStoredMemberGoesToTheMainScreen() {
        // Marks the stored user as a member locally; the splash decides from this stored info.
        val user = TestApp.login("5550100001")
        user.isMember = true
        SettingPreference.saveUserInfo(user)
        shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
        SettingPreference.setIsShowGuide(false)
        val splash = splash()
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertTrue(splash.isFinishing)
        // The member's uid becomes the current uid.
        assertEquals(user.uid, SettingPreference.getUid())
    }
}
