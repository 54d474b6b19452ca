package com.brinelia.lbsfamilymappp.page.googlead

import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.brinelia.cms.net.model.NewsEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.AdUpload
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.splash.SplashAdActivity
import com.brinelia.lbsfamilymappp.page.splash.SplashResumeAdActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.brinelia.lbsfamilymappp.page.user.contract.UserContract
import com.brinelia.lbsfamilymappp.page.user.fragment.UserFragment
import com.brinelia.lbsfamilymappp.page.user.presenter.UserPresenter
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
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun ad(title: String) = NewsEntity().apply { this.title = title; codeId = "slot-unit" }

    @Test
    fun meTabAsksTheAdServerAndShowsNoAdWithoutFill() {
        TestApp.login("5555120001")
        var served: List<NewsEntity>? = null
        UserPresenter(object : UserContract.View {
            override fun upDateView(user: UserInfoEntity) {}
            override fun upDateViewFail() {}
            override fun adtypeSuc(entity: List<NewsEntity>?) { served = entity }
            override fun modifyNickNameSuc() {}
        }).adType()
        TestApp.until { served != null }
        assertTrue(served!!.isEmpty())

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val me = UserFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        me.adtypeSuc(listOf(ad("谷歌 native")))
        me.adtypeSuc(listOf(ad("facebook native")))
        TestApp.until { true }
        assertEquals(View.GONE, me.view!!.findViewById<View>(R.id.templateView).visibility)
        assertEquals(0, me.view!!.findViewById<ViewGroup>(R.id.native_ad_container).childCount)
    }

    @Test
    fun adTrackingUrlsAreCalledOncePerAd() {
        val hits = Collections.synchronizedList(mutableListOf<String>())
        val tracker = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        tracker.createContext("/") { ex -> hits += ex.requestURI.toString(); ex.sendResponseHeaders(204, -1); ex.close() }
        tracker.start()
        TestApp.server
        val saved = System.getProperty("app.server")
        val host = InetAddress.getLoopbackAddress().hostAddress.let { if (":" in it) "[$it]" else it }
        System.setProperty("app.server", "http://$host:${tracker.address.port}")
        try {
            val entity = ad("谷歌").apply {
                ts = "1700"
                imp_tracking = mutableListOf("http://track.example/imp?ts=__TS__")
                clk_tracking = mutableListOf("http://track.example/clk?id=__CLICK_ID__")
            }
            AdUpload.onAdImpression(entity)
            AdUpload.onAdClick(entity)
            TestApp.until { hits.size == 2 }
            AdUpload.onAdImpression(entity)
            AdUpload.onAdClick(entity)
            Thread.sleep(300)
            assertEquals(setOf("/imp?ts=1700", "/clk?id="), hits.toSet())
            assertEquals(2, hits.size)
        } finally {
            System.setProperty("app.server", saved)
            tracker.stop(0)
        }
    }

    @Test
    fun interstitialGateWaitsWithNoFillAndSendsANonMemberToMembershipOnClose() {
        TestApp.login("5555120002")
        val gate = Robolectric.buildActivity(GoogleAdActivity::class.java).setup().get()
        TestApp.until { true }
        val interstitial = InterstitialAdInstance.get()
        assertEquals("ca-app-pub-0000000000000000/0000000000", interstitial.adUnitId)
        assertFalse(interstitial.isLoaded || gate.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        interstitial.adListener.onAdClosed()
        assertEquals(MemberActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(gate.isFinishing)
    }

    @Test
    fun splashAdScreensOpenAndStayWithNoAd() {
        for (screen in listOf(SplashAdActivity::class.java, SplashResumeAdActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            TestApp.until { true }
            assertEquals(0, activity.findViewById<ViewGroup>(R.id.id_activity_splash_ad_layout).childCount)
            assertFalse(activity.isFinishing)
        }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
