/*
 * Robolectric tests of OtherLocationActivity, the page reached through
 * JumpUtils.jumpOtherLocation. Each test seeds accounts, friendships and uploaded points through
 * TestApp, sets the token in SettingPreference, and opens the page from the intent JumpUtils
 * started. Results are read back from the Baidu map's overlays, its location data and the title
 * view. Markers are matched by exact coordinates and polylines are compared as lists of distinct
 * points, so the uploaded values also serve as the expected ones. Waits on server answers go
 * through TestApp.until, and the picker helper plus main-looper idling drive the time-range query.
 */
package com.brinelia.lbsfamilymappp.page.location.activity

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.TextureMapView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.TestApp.account
import com.brinelia.lbsfamilymappp.TestApp.befriend
import com.brinelia.lbsfamilymappp.TestApp.upload
import com.brinelia.lbsfamilymappp.page.main.activity.LoginActivity
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/** One's own stored position or a friend's last point, and a track for a time range. */
@RunWith(RobolectricTestRunner::class)
class OtherLocationActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()


    /** Opens the page as the app does (JumpUtils), for the user [uid]. */
    private fun open(uid: String): OtherLocationActivity {
        // JumpUtils only records a start intent on the shadow application. nextStartedActivity
        // takes that intent back, so the page gets the same extras the app would send. setup()
        // then runs create, start and resume before the activity is returned.
        JumpUtils.jumpOtherLocation(uid, -1, true)
        return Robolectric.buildActivity(OtherLocationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * The map belongs to the TextureMapView in the page's layout; overlays, mapStatus and
     * locationData are all read from it.
     */
    private val OtherLocationActivity.map: BaiduMap get() = findViewById<TextureMapView>(R.id.id_activity_other_location_map).map
    private val OtherLocationActivity.heading: String get() = findViewById<TextView>(R.id.id_activity_other_location_title).text.toString()
    /**
     * Uses exact double equality: a marker counts only if its position is the very coordinate that
     * was stored or uploaded, e.g. 31.2304/121.4737 in the first test.
     */
    private fun BaiduMap.markers(lat: Double, lon: Double) =
            overlays.filterIsInstance<Marker>().filter { it.position.latitude == lat && it.position.longitude == lon }
    /**
     * Each polyline becomes its list of (lat, lon) pairs with repeats dropped by distinct(). A
     * line drawn through the same point twice therefore still equals the two uploaded points.
     */
    private fun BaiduMap.lines() = overlays.filterIsInstance<Polyline>().map { l -> l.points.map { it.latitude to it.longitude }.distinct() }

    /**
     * Depth-first search of the view tree. It returns this view if it is a [type], else the first
     * match among the children in child order, or null when no descendant matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).find(type) }.firstOrNull() }

    /** Opens the picker of [label], sets it to today 23:59 and confirms: the picker keeps it at now. */
    private fun pickNow(label: Int, activity: OtherLocationActivity) {
        // While the clock reads 23:59, the chosen today 23:59 is not later than now. The loop
        // sleeps a second at a time until that minute has passed.
        while (Calendar.getInstance().run { get(Calendar.HOUR_OF_DAY) == 23 && get(Calendar.MINUTE) == 59 }) Thread.sleep(1000)
        activity.findViewById<View>(label).performClick()
        // The click opens the picker as the latest dialog. Its DatePicker and TimePicker are then
        // found by type inside the window's decor view, not by id.
        val dialog = ShadowDialog.getLatestDialog()
        val today = Calendar.getInstance()
        dialog.window!!.decorView.find(DatePicker::class.java)!!
                .updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        dialog.window!!.decorView.find(TimePicker::class.java)!!.run { hour = 23; minute = 59 }
        // button1 is the platform id of the dialog's positive button; idling the main looper
        // afterwards runs whatever the confirm posted.
        dialog.findViewById<View>(android.R.id.button1).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun ownPageShowsTheStoredPositionOrNothing() {
        // account yields a pair: first is passed as the page's uid, and second is used as the
        // token.
        val me = account("55533000")
        val empty = open(me.first)
        assertEquals("My location", empty.heading)
        // With no stored latitude and longitude, the own page draws no overlay at all.
        assertTrue(empty.map.overlays.isEmpty())

        SettingPreference.setLat("31.2304")
        SettingPreference.setLon("121.4737")
        val page = open(me.first)
        assertEquals(1, page.map.markers(31.2304, 121.4737).size)
        // The map is also centred on the stored point; a delta of 0.0 makes the comparison exact.
        assertEquals(31.2304, page.map.mapStatus.target.latitude, 0.0)
    }

    @Test
    fun friendPageShowsTheFriendsLastPoint() {
        val friend = account("55533011")
        val me = account("55533010")
        befriend(me, friend, "55533011")
        // Two uploads in order; only the later one, 30.2/120.2, is expected on the map.
        upload(friend.second, 30.1, 120.1)
        upload(friend.second, 30.2, 120.2)
        // The token is set back to me after the uploads, as every test here does before the page
        // queries the server.
        SettingPreference.setToken(me.second)

        val page = open(friend.first)
        assertEquals("Family member's location", page.heading)
        TestApp.until { page.map.markers(30.2, 120.2).isNotEmpty() }
        // The older point gets no marker.
        assertTrue(page.map.markers(30.1, 120.1).isEmpty())
    }

    @Test
    fun noRecentPointShowsTheNoTrackDialogAndAFailureShowsOwnLocation() {
        // The friend uploads nothing, so the page has no recent point to draw.
        val friend = account("55533021")
        val stranger = account("55533022")
        val me = account("55533020")
        befriend(me, friend, "55533021")
        SettingPreference.setToken(me.second)

        // The no-track dialog is identified by its title text, compared with the string resource.
        open(friend.first)
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.dialog_no_track_title),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.id_dialog_no_track_title).text.toString())

        // Not family: the server refuses, and the page follows this device instead.
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A faked last-known GPS fix; the page opened for the stranger is expected to show it
        // through its my-location layer rather than as a marker.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 114.05 })
        val page = open(stranger.first)
        TestApp.until { page.map.locationData?.latitude == 22.54 }
        assertTrue(page.map.isMyLocationEnabled)
    }

    @Test
    fun queryDrawsTheChosenRangeEachTime() {
        val friend = account("55533031")
        val me = account("55533030")
        befriend(me, friend, "55533031")
        // Two points 0.0004 degrees apart, both uploaded inside the default five-hour range.
        upload(friend.second, 30.0, 120.0)
        upload(friend.second, 30.0004, 120.0004)
        SettingPreference.setToken(me.second)
        val page = open(friend.first)

        // Default range: the last five hours.
        page.findViewById<View>(R.id.id_activity_other_location_query).performClick()
        TestApp.until { page.map.lines().isNotEmpty() }
        // One polyline through both uploads, in upload order.
        assertEquals(listOf(listOf(30.0 to 120.0, 30.0004 to 120.0004)), page.map.lines())
        // The first point of the track carries a marker.
        assertTrue(page.map.markers(30.0, 120.0).isNotEmpty())

        // Another range: from now (start picker) to after two more points (end picker).
        pickNow(R.id.id_activity_other_location_start_time, page)
        // The short sleeps keep the start pick, the two uploads and the end pick at distinct
        // instants. This puts the new points strictly inside the chosen range and the first two
        // points before it.
        Thread.sleep(5)
        upload(friend.second, 31.0, 121.0)
        upload(friend.second, 31.0004, 121.0002)
        SettingPreference.setToken(me.second)
        Thread.sleep(5)
        pickNow(R.id.id_activity_other_location_end_time, page)
        page.findViewById<View>(R.id.id_activity_other_location_query).performClick()
        // The condition waits for the redrawn line whose first point is the new range's start,
        // because the line from the default range is already on the map.
        TestApp.until { page.map.lines().firstOrNull()?.first() == 31.0 to 121.0 }
        assertEquals(listOf(listOf(31.0 to 121.0, 31.0004 to 121.0002)), page.map.lines())
        assertTrue(page.map.markers(31.0, 121.0).isNotEmpty() && page.map.markers(31.0004, 121.0002).isNotEmpty())
        // Only this range's start, end and moving arrow: the opening marker and the first arrow are gone.
        val markers = page.map.overlays.filterIsInstance<Marker>()
        assertEquals(3, markers.size)
        // 30.5 lies between the old points (30.0) and the new ones (31.0), so this fails if any
        // marker from the first query survives.
        assertTrue(markers.all { it.position.latitude > 30.5 })
    }

    @Test
    fun queryNeedsALoginAndAStartAfterTheEndIsFlagged() {
        TestApp.server
        // deveiceLogin yields a tourist account. Its token and user info are stored, so the page
        // opens as that user's own page.
        val tourist = ApiClient.getUserApi().deveiceLogin().blockingFirst().result!!.data!!
        SettingPreference.setToken(tourist.token)
        SettingPreference.saveUserInfo(tourist)
        val page = open(tourist.uid!!)

        page.findViewById<View>(R.id.id_activity_other_location_query).performClick()
        // A tourist pressing query is sent to LoginActivity instead of getting a track.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        pickNow(R.id.id_activity_other_location_start_time, page)
        // A start set to now lies after the current end, and the page reports this with the
        // fragment_location_text_8 toast.
        assertEquals(app.getString(R.string.fragment_location_text_8), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ownLocationFollowsTheDeviceUntilThePageCloses() {
        val stranger = account("55533042")
        // The token belongs to a third account, not to the stranger whose page is opened. As in
        // the refusal test, the page then follows this device's position.
        SettingPreference.setToken(account("55533040").second)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Replaces the last-known GPS fix, varying only the latitude.
        val device = { lat: Double -> shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = 114.05 }) }
        device(22.54)
        JumpUtils.jumpOtherLocation(stranger.first, -1, true)
        // The controller is kept, not just the activity, so the page can later be paused, stopped
        // and destroyed.
        val page = Robolectric.buildActivity(OtherLocationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val map = page.get().map
        TestApp.until { map.locationData?.latitude == 22.54 }

        device(22.55)
        // Six seconds of main-looper time are enough for the open page to pick up the new fix of
        // 22.55.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(22.55, map.locationData!!.latitude, 0.0)
        // After destroy, another fix and another six seconds leave the map at 22.55, showing the
        // page no longer follows the device.
        page.pause().stop().destroy()
        device(22.56)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(22.55, map.locationData!!.latitude, 0.0)
    }
}
