/*
 * Covers the main screen's tab switching, its recreation, the double-back exit and what a launch
 * shows first. A first launch shows the coupon; any other launch shows the version check's update
 * dialog. Each test logs a user in through TestApp and opens MainActivity with the location
 * service bound. The test server reports a newer version, so an update dialog follows once the
 * check runs. The last test leaves setFirstPPD unset so that the coupon is shown.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.brinelia.cms.common.Constant
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.RequestsInOrder
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.home.fragment.HomeFragment
import com.brinelia.lbsfamilymappp.page.location.fragment.LocationFragmentBaiDuMap
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.user.fragment.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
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

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @get:Rule val requestsInOrder = RequestsInOrder()

    /** Starts the main screen; like the system, a bind to the location service gets the service's binder. */
    private fun main(): MainActivity = TestApp.main()

    /** Waits for the version check's update dialog (the server has a newer version). */
    private fun updateDialogTitle(): String {
        // The latest dialog may be none yet, or another dialog, so the wait lasts until the latest
        // one has the update title view.
        TestApp.until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.id_dialog_update_version_title) != null }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.id_dialog_update_version_title).text.toString()
    }

    @Test
    fun mainScreenOpensOnHomeAndEachTabKeepsItsFragment() {
        TestApp.login("5550100101")
        // Not a first launch, so no coupon dialog comes before the update dialog.
        SettingPreference.setFirstPPD(false)
        val main = main()
        val fm = main.supportFragmentManager
        val bar = main.findViewById<View>(R.id.id_main_navigation)
        // single throws unless exactly one fragment is visible, so each check also proves that the
        // other tabs are hidden.
        fun shown() = fm.fragments.single { it.isVisible }
        assertTrue(shown() is HomeFragment)
        // Tabs carry plain view ids: 1 is Home, 3 is Me.
        bar.findViewById<View>(3).performClick()
        assertTrue(shown() is UserFragment)
        // The location button sits outside the bar but switches fragments the same way.
        main.findViewById<View>(R.id.id_main_location).performClick()
        assertTrue(shown() is LocationFragmentBaiDuMap)
        val home = fm.findFragmentByTag("fragment1")
        bar.findViewById<View>(1).performClick()
        // Returning to Home shows the same fragment instance, and three fragments in all means no
        // tab was added twice.
        assertSame(home, shown())
        assertEquals(3, fm.fragments.size)
        // Not a first launch: the version check runs at once.
        assertEquals("New version 1.1.0", updateDialogTitle())
    }

    // The login opens a second main screen over the first: its own bar shows the tapped tab.
    @Test
    fun aSecondMainScreenShowsTheTappedTabSelected() {
        TestApp.login("5550100104")
        SettingPreference.setFirstPPD(false)
        main()
        // The second main() builds another MainActivity over the first; only that one's bar is
        // checked.
        val bar = main().findViewById<View>(R.id.id_main_navigation)
        // Each tab's selected state shows as its label's text colour, read here for tabs 1 and 3.
        fun labelColors() = listOf(1, 3).map { bar.findViewById<View>(it).findViewById<TextView>(R.id.id_navigation_tab_icon).currentTextColor }
        val selected = bar.context.getColor(R.color.color_25262B)
        val unselected = bar.context.getColor(R.color.color_BEC0C7)
        bar.findViewById<View>(3).performClick()
        assertEquals(listOf(unselected, selected), labelColors())
        bar.findViewById<View>(1).performClick()
        assertEquals(listOf(selected, unselected), labelColors())
    }

    // Recreated (e.g. rotated) on the Me tab, the screen opens on Home alone.
    @Test
    fun aRecreatedScreenShowsOnlyTheHomeTab() {
        TestApp.login("5550100105")
        SettingPreference.setFirstPPD(false)
        TestApp.bindLocationService()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Id 3 is looked up from the activity root and finds the Me tab in the bar.
        screen.get().findViewById<View>(3).performClick()
        TestApp.until { true }
        // recreate() rebuilds the activity from its saved state; exactly one visible fragment,
        // Home, must come back even though Me was shown.
        val fm = screen.recreate().get().supportFragmentManager
        assertTrue(fm.fragments.single { it.isVisible } is HomeFragment)
    }

    @Test
    fun backTwiceWithinOneAndAHalfSecondsExits() {
        TestApp.login("5550100102")
        SettingPreference.setFirstPPD(false)
        val main = main()
        main.onBackPressed()
        assertEquals(main.getString(R.string.nav_back_again_finish), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // 1600 ms is past the 1.5 s window, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // 1000 ms after that press is still inside the window, so this press finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun firstLaunchShowsTheCouponAndItsTapStartsTheVersionCheck() {
        TestApp.login("5550100103")
        // new_user_popup is static, so its value is saved here and put back in finally for the
        // other tests.
        val before = Constant.Param.new_user_popup
        Constant.Param.new_user_popup = TestApp.server.url() + "/h5/coupon.png"
        try {
            main()
            val coupon = ShadowDialog.getLatestDialog()
            val image = coupon.findViewById<View>(R.id.id_dialog_new_coupon_img)
            assertNotNull(image)
            // The first-launch flag is cleared as soon as the coupon shows.
            assertFalse(SettingPreference.isFirstPPD())
            // Half a second of real time and a wait still leave the coupon as the latest dialog:
            // the version check waits for the tap.
            Thread.sleep(500)
            TestApp.until { true }
            assertSame(coupon, ShadowDialog.getLatestDialog())
            image.performClick()
            assertFalse(coupon.isShowing)
            assertEquals("New version 1.1.0", updateDialogTitle())

            // Later launches show no coupon.
            main()
            assertEquals("New version 1.1.0", updateDialogTitle())
        } finally {
            Constant.Param.new_user_popup = before
        }
    }
}
