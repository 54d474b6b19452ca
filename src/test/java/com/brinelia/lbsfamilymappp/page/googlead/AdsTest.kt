/*
 * Checks ad tracking calls, the interstitial gate and the splash ad screens under Robolectric,
 * using the shared TestApp server and main-looper waits. The tracking test points the app.server
 * property at a local HttpServer that records each request path, then restores the property. The
 * gate and splash tests build each activity and wait with TestApp.until for its end state. They
 * then check which screen comes next, or that the splash screen closed.
 */
package com.brinelia.lbsfamilymappp.page.googlead

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.model.NewsEntity
import com.brinelia.cms.utils.AdUpload
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.splash.SplashAdActivity
import com.brinelia.lbsfamilymappp.page.splash.SplashResumeAdActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.brinelia.lbsfamilymappp.page.user.activity.loginMember
import com.sun.net.httpserver.HttpServer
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
import org.robolectric.shadows.ShadowLog
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only the title and codeId are set here; the tracking test fills in the rest.
     */
    private fun ad(title: String) = NewsEntity().apply { this.title = title; codeId = "slot-unit" }

    @Test
    fun adTrackingUrlsAreCalledOncePerAd() {
        val hits = Collections.synchronizedList(mutableListOf<String>())
        val tracker = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        tracker.createContext("/") { ex -> hits += ex.requestURI.toString(); ex.sendResponseHeaders(204, -1); ex.close() }
        tracker.start()
        // Starting the shared server first puts its URL in app.server, so saved is never null when
        // the finally block restores it; System.setProperty rejects a null value.
        TestApp.server
        val saved = System.getProperty("app.server")
        val host = InetAddress.getLoopbackAddress().hostAddress.let { if (":" in it) "[$it]" else it }
        // Pointing app.server at this recorder makes the tracking requests land here, as the
        // recorded paths show.
        System.setProperty("app.server", "http://$host:${tracker.address.port}")
        try {
            val entity = ad("谷歌").apply {
                ts = "1700"
                // __TS__ is filled from ts and __CLICK_ID__ with nothing, so the paths come out as
                // /imp?ts=1700 and /clk?id=.
                imp_tracking = mutableListOf("http://track.example/imp?ts=__TS__")
                clk_tracking = mutableListOf("http://track.example/clk?id=__CLICK_ID__")
            }
            AdUpload.onAdImpression(entity)
            AdUpload.onAdClick(entity)
            TestApp.until { hits.size == 2 }
            AdUpload.onAdImpression(entity)
            AdUpload.onAdClick(entity)
            // Gives any repeated calls time to arrive; a count of 2 then shows each URL was called
            // once for this ad.
            Thread.sleep(300)
            assertEquals(setOf("/imp?ts=1700", "/clk?id="), hits.toSet())
            assertEquals(2, hits.size)
        } finally {
            System.setProperty("app.server", saved)
            tracker.stop(0)
        }
    }

    // The interstitial is shown and closed at once; then a non-member goes to membership, a member to the main screen.
    @Test
    fun interstitialGateShowsTheAdThenMovesOn() {
        // Each pair is a login step and the screen the gate must open next: MemberActivity for a
        // plain user, MainActivity for a member.
        for ((user, next) in listOf({ TestApp.login("5555120002") } to MemberActivity::class.java,
                { loginMember("5555120003") } to MainActivity::class.java)) {
            user()
            val gate = Robolectric.buildActivity(GoogleAdActivity::class.java).setup().get()
            TestApp.until { gate.isFinishing }
            assertEquals(next.name, shadowOf(app).nextStartedActivity.component!!.className)
            // The gate starts exactly one screen, and nothing else is queued after it.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    // Each splash ad screen shows its slot's ad (the impression names the slot) and closes 3 s later.
    @Test
    fun splashAdScreensShowTheirSlotsAdThenClose() {
        TestApp.server
        for ((screen, slot) in listOf(SplashAdActivity::class.java to Constant.SlotId.taskLoadSplash,
                SplashResumeAdActivity::class.java to Constant.SlotId.resumeLoadSplash)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            val container = activity.findViewById<ViewGroup>(R.id.id_activity_splash_ad_layout)
            // Waits for one ImageView child in the ad container and an onAdImpression log naming
            // this screen's slot.
            TestApp.until { container.childCount == 1 && ShadowLog.getLogsForTag("onAdImpression").any { it.msg == "slotName:$slot" } }
            assertTrue(container.getChildAt(0) is ImageView)
            assertFalse(activity.isFinishing)
            // The screen finishes only when the looper clock moves 3 seconds ahead; it stays open
            // before that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertTrue(activity.isFinishing)
        }
    }
}
