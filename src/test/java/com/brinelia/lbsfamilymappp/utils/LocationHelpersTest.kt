/*
 * Exercises the app's location code against one GPS fix at 31.25, 121.5, which the @Before method
 * grants permissions for and hands to the shadow LocationManager before every test. Each test
 * follows one path: the callback order of GoogleLocationUtil, the provider's fix and its upload as
 * read back from the server, the fragment's own-location form, the map activity moving its camera,
 * and the teardown cases (back stack, refused permission, destroy). Tests that wait on background
 * work poll with TestApp.until. The back-stack test swaps RxJava's computation scheduler and error
 * handler, and must put both back afterward.
 */
package com.brinelia.lbsfamilymappp.utils

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.utils.LocationProvider
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.RequestsInOrder
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.location.activity.TestActivity
import com.brinelia.lbsfamilymappp.page.location.fragment.LocationFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocationHelpersTest {

    @get:Rule val requestsInOrder = RequestsInOrder()

    /**
     * JUnit builds a new instance for each test, so this reads the application Robolectric set up
     * for that test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun deviceFix() {
        // With both location permissions granted up front, no path stops at a permission check;
        // the refused-permission test revokes them itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // simulateLocation makes the fix both the last known GPS location and an update for
        // listeners already registered.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.25; longitude = 121.5; time = System.currentTimeMillis()
            // Wall-clock time and boot-relative time are both set to now, so the fix carries a
            // current timestamp on either clock.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    @Test
    fun googleLocationUtilConnectsAndReportsTheCachedFixThenUpdates() {
        // Each entry pairs the latest LatLng from onLatLngResult with the isStopUpdate flag of one
        // onLocationChange call.
        val got = mutableListOf<Pair<LatLng, Boolean>>()
        var latLng: LatLng? = null
        GoogleLocationUtil.requestLocation(object : CLocationCallBack {
            override fun onLatLngResult(latLng_: LatLng) { latLng = latLng_ }
            // latLng!! depends on onLatLngResult arriving before the first onLocationChange; in
            // the other order this throws NullPointerException.
            override fun onLocationChange(location: Location?, isStopUpdate: Boolean) { got += latLng!! to isStopUpdate }
        })
        // Idling the main looper runs the queued connect and location callbacks on the test thread
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GoogleLocationUtil.isConnected)
        // Exactly two changes are expected, the first with isStopUpdate false and the second with
        // true; a third call would fail this.
        assertEquals(listOf(false, true), got.map { it.second })
        assertEquals(31.25 to 121.5, got[1].first.latitude to got[1].first.longitude)
        // stopUpdate is called before stopLocation, and only after both calls does isConnected
        // read false.
        GoogleLocationUtil.stopUpdate()
        GoogleLocationUtil.stopLocation()
        assertFalse(GoogleLocationUtil.isConnected)
    }

    @Test
    fun amapProviderReportsFixesAndUploadsThemWhileLoggedIn() {
        val user = TestApp.login("5555110001")
        val got = mutableListOf<UploadLocationEntity>()
        val provider = LocationProvider.getInstance(app)
        provider.setCallback(object : LocationProvider.LocationCallback {
            override fun onLocation(data: UploadLocationEntity) { got += data }
        })
        // The callback is set before startLocation, so the first fix cannot be reported before
        // anything is listening.
        provider.startLocation()
        TestApp.until { got.isNotEmpty() }
        // UploadLocationEntity holds coordinates as strings, so 31.25 and 121.5 are compared as
        // "31.25" and "121.5".
        assertEquals("31.25" to "121.5", got[0].latitude to got[0].longitude)
        // Polls the server's last track point for this user until its lat is 31.25, which shows
        // the fix was uploaded while logged in.
        TestApp.until { ApiClient.getHomeDataApi().queryTrackLast(user.uid!!).blockingFirst().result?.data?.lat == 31.25 }
    }

    @Test
    fun amapLocationFragmentShowsTheOwnLocationFormWithoutFriends() {
        TestApp.login("5555110002")
        // A plain AppCompatActivity hosts the fragment, so only the fragment's own code decides
        // what it shows.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = LocationFragment()
        // commitNow attaches the fragment synchronously, which is why fragment.view is already
        // non-null on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.view!!
        TestApp.until { view.findViewById<View>(R.id.id_fragment_location_edit_layout).visibility == View.VISIBLE }
        // The account has no friends, so the window layout must be GONE while the edit layout
        // shows.
        assertEquals(View.GONE, view.findViewById<View>(R.id.id_fragment_location_window_layout).visibility)
    }

    @Test
    fun googleMapTestActivityMovesItsMapToTheFix() {
        val page = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        var map: GoogleMap? = null
        (page.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Waits for both the toast text and a camera target at latitude 31.25, since the map
        // callback and the fix arrive independently.
        TestApp.until { ShadowToast.getTextOfLatestToast() == "定位成功" && map?.cameraPosition?.target?.latitude == 31.25 }
        assertEquals(121.5, map!!.cameraPosition.target.longitude, 0.0)
        // Zoom is compared with zero tolerance, so the camera must land at exactly 15.
        assertEquals(15f, map!!.cameraPosition.zoom, 0f)
    }

    @Test
    fun amapLocationFragmentOnTheBackStackStopsPollingAndSavesState() {
        // TestScheduler time moves only through advanceTimeBy, so the fragment's periodic poll
        // fires only when the test says so.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // An error that reaches RxJava's handler from the main thread ends the app on a device.
        val crashes = mutableListOf<Throwable>()
        // The handler collects errors in a list; the list stays empty unless some Rx error reaches
        // it.
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            val friend = TestApp.account("5555110004")
            val me = TestApp.account("5555110003")
            TestApp.befriend(me, friend, "5555110004")
            // The friend's one point at 30.5, 120.5 gives the fragment a friend to show before the
            // token switches to the main account.
            TestApp.upload(friend.second, 30.5, 120.5)
            SettingPreference.setToken(me.second)
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            val fm = host.get().supportFragmentManager
            val fragment = LocationFragment()
            fm.beginTransaction().add(android.R.id.content, fragment).commitNow()
            // The name text shows up only after the friend list has loaded, so waiting on it means
            // polling has begun.
            TestApp.until { fragment.view!!.findViewById<TextView>(R.id.id_fragment_location_name).text == "15555110004" }
            // Replacing with an empty Fragment on the back stack destroys LocationFragment's view
            // but keeps the fragment instance.
            fm.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
            fm.executePendingTransactions()
            // The next poll finds no view; then the host saves its state with the fragment on the back stack.
            clock.advanceTimeBy(10, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            // An error raised by that poll would sit in crashes, so the list must still be empty.
            assertEquals(emptyList<Throwable>(), crashes)
            // State is saved with the fragment on the back stack; any exception thrown here fails
            // the test.
            host.pause().stop().saveInstanceState(Bundle())
        } finally {
            // Setting both hooks to null in finally restores RxJava's defaults for later tests in
            // the same JVM, even when an assert fails.
            RxJavaPlugins.setErrorHandler(null)
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun googleMapTestActivityAsksNoUpdatesWhenLocationIsRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val page = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // Request code 1000 comes with a denied result; there is no assert, so the test passes as
        // long as the call returns without throwing.
        page.onRequestPermissionsResult(1000, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
    }

    @Test
    fun googleMapTestActivityStopsItsUpdatesWhenDestroyed() {
        val page = Robolectric.buildActivity(TestActivity::class.java).setup()
        TestApp.until { ShadowToast.getTextOfLatestToast() == "定位成功" }
        page.pause().stop().destroy()
        // The count is taken after the success toast, once the activity is destroyed.
        val shown = ShadowToast.shownToastCount()
        // Three seconds of main-looper time would run any update still scheduled; an unchanged
        // toast count means none showed a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(shown, ShadowToast.shownToastCount())
    }
}
