/*
 * Checks what the location provider singleton does with the GPS last-known location once
 * MainActivity starts: it keeps the coordinates in SettingPreference, uploads them while logged in
 * unless 25 s have not passed, refreshes the home list and the unread dot, and binds
 * LocationGatherService once there is a login. The singleton outlives each test, so setUp zeroes
 * its three timestamps (one through reflection) and turns on real service binding, and tearDown
 * turns that off. The helpers set the device fix, read every point the server holds, and give
 * uploads in flight time to finish.
 */
package com.brinelia.lbsfamilymappp.utils.baidulocation

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Fixes stored, uploaded at most every 25 s while logged in, home list and unread check; the service binding. */
@RunWith(RobolectricTestRunner::class)
class LocationProviderBaiDuTest {

    /**
     * Getters rather than stored values, so each use reads the current application and main
     * looper.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // A bind from MainActivity reaches the real LocationGatherService, as on a device.
        System.setProperty("robolectric.bindRealServices", "true")
        // The provider is a process-wide singleton: forget the upload and check times of earlier tests.
        LocationProviderBaiDu.getInstance().run {
            // Zero sets each previous time far in the past, so the first fix in a test is already
            // beyond any interval.
            mHomeListlastTime = 0
            mMessagelastTime = 0
            // lastTime is reached through reflection; setLong requires the field to be a long.
            javaClass.getDeclaredField("lastTime").also { it.isAccessible = true }.setLong(this, 0)
        }
    }

    @After
    fun tearDown() {
        // Clearing the property keeps real service binding from reaching test classes that run
        // later.
        System.clearProperty("robolectric.bindRealServices")
    }

    /** The device's position, as the Baidu location stand-in reads it (GPS). */
    private fun device(lat: Double, lon: Double) {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Each call replaces the GPS last-known location; the provider sees the new value only the
        // next time it reads it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon })
    }

    /** The points the server holds for [uid], asked with the app's token. */
    private fun serverPoints(uid: String) =
            ApiClient.getHomeDataApi().queryTrack(uid, "0", "${System.currentTimeMillis()}").blockingFirst().result?.data.orEmpty()

    /** Gives an upload in flight the time to land (or not) on the server. */
    private fun settle() {
        // The upload runs off the main thread, so a real sleep lets it finish; idling then runs
        // any callbacks it posted to the main looper.
        Thread.sleep(500)
        looper.idle()
    }

    @Test
    fun loggedInFixIsStoredAndUploadedAndTheServiceBound() {
        val me = TestApp.login("55534000")
        device(31.2304, 121.4737)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Coordinates are kept as strings, so 31.2304 must come back as exactly "31.2304".
        TestApp.until { SettingPreference.getLat() == "31.2304" && SettingPreference.getLon() == "121.4737" }
        TestApp.until { ApiClient.getHomeDataApi().queryTrackLast(me.uid!!).blockingFirst().result?.data?.lat == 31.2304 }
        assertTrue(shadowOf(app).boundServiceConnections.contains(main.serviceConnection))
    }

    @Test
    fun nextFixWithin25SecondsIsStoredButNotUploaded() {
        val me = TestApp.login("55534010")
        device(40.0, 116.0)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waiting for exactly one point fixes the first upload time, which starts the 25 s window.
        TestApp.until { serverPoints(me.uid!!).size == 1 }
        settle()

        // Due north: only the latitude changes, and the new fix is stored.
        device(40.5, 116.0)
        // Five seconds is enough for the provider to read the new fix, and still well inside 25 s
        // of the first upload.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals("40.5", SettingPreference.getLat())
        settle()
        // Only 40.0 is on the server: 40.5 was stored on the device but held back by the interval.
        assertEquals(listOf(40.0), serverPoints(me.uid!!).map { it.lat })
    }

    @Test
    fun touristFixStaysOnTheDeviceAndTheServiceWaitsForLogin() {
        // The property is read only for its side effect; its value is unused.
        TestApp.server
        // A device login returns an account without a phone login, saved here the same way a
        // logged-in user would be.
        val tourist = ApiClient.getUserApi().deveiceLogin().blockingFirst().result!!.data!!
        SettingPreference.setToken(tourist.token)
        SettingPreference.saveUserInfo(tourist)
        device(35.0, 139.0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        TestApp.until { SettingPreference.getLat() == "35.0" }
        settle()
        assertTrue(serverPoints(tourist.uid!!).isEmpty())
        assertTrue(!shadowOf(app).boundServiceConnections.contains(main.serviceConnection))

        // A "login" event with value 1 on RxBus is what makes MainActivity bind the service once
        // it has waited.
        RxBus.get().post("login", 1)
        TestApp.until { shadowOf(app).boundServiceConnections.contains(main.serviceConnection) }
    }

    @Test
    fun fixRefreshesTheHomeListAndTheUnreadDot() {
        TestApp.login("55534031")
        val friendToken = SettingPreference.getToken()
        TestApp.login("55534030")
        val myToken = SettingPreference.getToken()
        // The request is sent with the friend's token; the token is then switched back so the
        // activity runs as the main account.
        SettingPreference.setToken(friendToken)
        ApiClient.getUserApi().addFriends("155534030").blockingFirst()
        SettingPreference.setToken(myToken)
        device(23.1, 113.3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val redSpot = main.findViewById<View>(R.id.user_top_message_red_spot)
        val list = main.findViewById<RecyclerView>(R.id.id_my_love_recycler_view)

        // The unread dot appears once a fix triggers the message check and finds the friend's
        // request.
        TestApp.until { redSpot.visibility == View.VISIBLE }
        settle()
        // The request has not been accepted yet, so the home list is still empty and the
        // no-friends title shows.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_home_nofriends_title).visibility)

        // The request is accepted; the next fix after 25 s reloads the list.
        val lfId = ApiClient.getUserApi().getMessageList().blockingFirst().result!!.data!!.first { it.status == 3 }.lfId
        // Agreeing on the server changes the friend list; the app sees it only after its next
        // reload.
        ApiClient.getUserApi().agree(lfId).blockingFirst()
        // Setting the last reload to now minus 25000 ms means the next fix is already 25 s past it
        // (last = T−25000, fix at T+x, gap ≥ 25000), so no real wait is needed.
        LocationProviderBaiDu.getInstance().mHomeListlastTime = System.currentTimeMillis() - 25000
        looper.idleFor(Duration.ofSeconds(5))
        // One item is the newly accepted friend, which also hides the no-friends title.
        TestApp.until { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_home_nofriends_title).visibility)
    }
}
