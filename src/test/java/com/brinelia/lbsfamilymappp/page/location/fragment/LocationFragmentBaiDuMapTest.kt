/*
 * Robolectric tests of the Map tab of MainActivity, backed by LocationFragmentBaiDuMap. They cover
 * a friend's last point shown as a marker with a name card, the friend picker dialog, the
 * own-position view when there are no friends, and the release of location updates once the screen
 * is gone. RxJava's computation scheduler is swapped for a TestScheduler, so the 10-second poll
 * fires only when tenSeconds advances it. That swap and the real-services property are set before
 * each test and undone after it. Seeding goes through TestApp, and the token is reset to me before
 * the app talks to the server.
 */
package com.brinelia.lbsfamilymappp.page.location.fragment

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.TextureMapView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.RequestsInOrder
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.TestApp.account
import com.brinelia.lbsfamilymappp.TestApp.befriend
import com.brinelia.lbsfamilymappp.TestApp.upload
import com.brinelia.lbsfamilymappp.page.location.activity.OtherLocationActivity
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.brinelia.lbsfamilymappp.widget.navigation.BottomNavigationHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The Map tab follows a friend's last position (polled every 10 s while shown), the friend picker, own position. */
@RunWith(RobolectricTestRunner::class)
class LocationFragmentBaiDuMapTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /** Drives the 10-s poll timer (RxJava's computation scheduler). */
    private val clock = TestScheduler()
    @get:Rule val requestsInOrder = RequestsInOrder()

    @Before
    fun setUp() {
        // A bind from MainActivity reaches the real LocationGatherService, as on a device.
        System.setProperty("robolectric.bindRealServices", "true")
        // Every computation-scheduler lookup now returns clock, so interval timers built on it
        // only advance when the test moves clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        // Passing null restores RxJava's default computation scheduler for the tests that follow.
        RxJavaPlugins.setComputationSchedulerHandler(null)
        System.clearProperty("robolectric.bindRealServices")
    }


    /** With [me] as the app's user (the last logged in), starts the main screen and opens the Map tab (centre image). */
    private fun mapTab(me: Pair<String, String>): MainActivity {
        // Set before MainActivity is built, so the activity starts as this user.
        SettingPreference.setToken(me.second)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling the main looper after the click lets the fragment switch finish before the caller
        // reads the map.
        main.findViewById<View>(R.id.id_main_location).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private val MainActivity.map: BaiduMap get() = findViewById<TextureMapView>(R.id.id_fragment_location_service_map).map
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Exact equality of the coordinate pair, as with the uploaded values.
     */
    private fun BaiduMap.hasMarker(lat: Double, lon: Double) = (lat to lon) in markers()
    private fun BaiduMap.markers() = overlays.filterIsInstance<Marker>().map { it.position.latitude to it.position.longitude }

    /** Lets 10 s pass on the poll timer and gives a poll the time to come back. */
    private fun tenSeconds() {
        // Advancing the virtual clock makes a due poll fire. The real sleep gives the poll's
        // server answer time to come back, and idling then runs the result on the main thread.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun friendsLastPositionIsPolledWhileTheTabShows() {
        val friend = account("55532001")
        val me = account("55532000")
        befriend(me, friend, "55532001")
        upload(friend.second, 30.01, 120.01)

        val main = mapTab(me)
        TestApp.until { main.map.hasMarker(30.01, 120.01) }
        // The card's name is the friend's number with a leading 1.
        assertEquals("155532001", main.text(R.id.id_fragment_location_name))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.id_fragment_location_window_layout).visibility)

        upload(friend.second, 30.02, 120.02)
        SettingPreference.setToken(me.second)
        // tenSeconds runs inside the condition, so each check moves the clock again until a poll
        // has brought back 30.02.
        TestApp.until { tenSeconds(); main.map.hasMarker(30.02, 120.02) }

        // Hidden (Home tab): no more polls.
        BottomNavigationHelper.selectTabInternal(1)
        upload(friend.second, 30.03, 120.03)
        SettingPreference.setToken(me.second)
        tenSeconds()
        tenSeconds()
        assertTrue(!main.map.hasMarker(30.03, 120.03))
    }

    @Test
    fun pickedFriendReplacesTheFirstOnTheCardAndInThePolls() {
        val first = account("55532011")
        val second = account("55532012")
        val me = account("55532010")
        befriend(me, first, "55532011")
        befriend(me, second, "55532012")
        upload(first.second, 31.01, 121.01)
        upload(second.second, 32.01, 122.01)

        val main = mapTab(me)
        TestApp.until { main.map.hasMarker(31.01, 121.01) }
        main.findViewById<View>(R.id.id_fragment_location_other).performClick()
        // The picker's RecyclerView is measured and laid out by hand at 1000×1000 so its rows
        // exist as children. The row titled 155532012 is then clicked.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.id_dialog_other_friends_list)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.id_item_other_friends_title).text == "155532012" }
        row.performClick()
        TestApp.until { main.map.hasMarker(32.01, 122.01) && main.text(R.id.id_fragment_location_name) == "155532012" }
        // Only the picked friend's marker remains; the first friend's 31.01 point is gone.
        assertEquals(listOf(32.01 to 122.01), main.map.markers())

        upload(second.second, 32.02, 122.02)
        SettingPreference.setToken(me.second)
        TestApp.until { tenSeconds(); main.map.hasMarker(32.02, 122.02) }
        // Polls now follow the second friend, and its marker is replaced rather than added to.
        assertEquals(listOf(32.02 to 122.02), main.map.markers())

        // A friend's track is for members only.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // A non-member asking for the picked friend's track is sent to MemberActivity.
        main.findViewById<View>(R.id.id_fragment_location_my_track).performClick()
        assertEquals(MemberActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutFriendsTheTabShowsOwnPositionAndOwnTrack() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.31; longitude = 114.17 })

        val main = mapTab(account("55532020"))
        // With no friends, the tab follows the device: its location data takes the faked fix.
        TestApp.until { main.map.locationData?.latitude == 22.31 }
        assertTrue(main.map.isMyLocationEnabled)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.id_fragment_location_edit_layout).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.id_fragment_location_window_layout).visibility)

        // Drains the queue, as in the picker test.
        while (shadowOf(app).nextStartedActivity != null) Unit
        main.findViewById<View>(R.id.id_fragment_location_my_track).performClick()
        val track = shadowOf(app).nextStartedActivity
        assertEquals(OtherLocationActivity::class.java.name, track.component!!.className)
        // The track button opens OtherLocationActivity with the own uid in the name extra.
        assertEquals(SettingPreference.getUid(), track.getStringExtra("name"))
    }

    @Test
    fun leavingTheMainScreenReleasesTheMapTab() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.31; longitude = 114.17 })
        SettingPreference.setToken(account("55532030").second)
        // The controller is kept so the screen can be destroyed later.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.id_main_location).performClick()
        val map = screen.get().map
        TestApp.until { map.locationData?.latitude == 22.31 }

        // After destroy, a new fix and six seconds of looper time must leave the map at 22.31.
        screen.pause().stop().destroy()
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.32; longitude = 114.17 })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(22.31, map.locationData!!.latitude, 0.0)
    }
}
