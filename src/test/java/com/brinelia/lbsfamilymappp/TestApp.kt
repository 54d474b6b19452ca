package com.brinelia.lbsfamilymappp

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Test helpers: the backend stand-in on a free loopback port, users on it, and waiting for the app. */
object TestApp {

    /**
     * One server for the whole run; the app's requests go to it through the app.server setting,
     * unless the run was pointed at another server (README).
     */
    val server: StubServer by lazy {
        StubServer.start(0).also { if (System.getProperty("app.server").isNullOrEmpty()) System.setProperty("app.server", it.url()) }
    }

    /** Waits (running the main looper) until [done] holds, or fails after [ms]. */
    fun until(ms: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $ms ms")
            Thread.sleep(10)
        }
    }

    /** Logs [phone] (area code 1) in on the server with its SMS code and stores it as the app's user. */
    fun login(phone: String): UserInfoEntity {
        server
        SettingPreference.setToken("")
        val api = ApiClient.getUserApi()
        api.requestCode(phone, "1").blockingFirst()
        val token = api.requestCodeLogin("1$phone", server.smsCode("1$phone")).blockingFirst().result?.data?.token
        SettingPreference.setToken(token)
        val user = api.getUserInfo().blockingFirst().result!!.data!!
        SettingPreference.saveUserInfo(user)
        return user
    }

    /** Like the system, a bind to the location service (MainActivity's, on login) gets the service's binder. */
    fun bindLocationService() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(LocationGatherService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LocationGatherService::class.java), service.onBind(Intent()))
    }

    /** The main screen for the stored user. */
    fun main(): MainActivity {
        bindLocationService()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Logs [phone] in; returns its uid and token. */
    fun account(phone: String) = TestApp.login(phone).uid!! to SettingPreference.getToken()

    /** [a] invites [b] (by phone) and [b] agrees, through the app's API. */
    fun befriend(a: Pair<String, String>, b: Pair<String, String>, bPhone: String) {
        SettingPreference.setToken(a.second)
        val lfId = (ApiClient.getUserApi().addFriends("1$bPhone").blockingFirst().result!!.data as Map<*, *>)["lfId"]
        SettingPreference.setToken(b.second)
        ApiClient.getUserApi().agree(lfId.toString()).blockingFirst()
    }

    /** Uploads a point as the user of [token]. */
    fun upload(token: String, lat: Double, lon: Double) {
        SettingPreference.setToken(token)
        ApiClient.getUserApi().updateLocation(UploadLocationEntity("$lat", "$lon", "", "", "", "61")).blockingFirst()
    }
}

/** Runs the app's requests on the thread that makes them, so their answers reach the main looper in the order asked and none outlives its test. */
class RequestsInOrder : ExternalResource() {
    override fun before() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    override fun after() = RxJavaPlugins.setIoSchedulerHandler(null)
}
