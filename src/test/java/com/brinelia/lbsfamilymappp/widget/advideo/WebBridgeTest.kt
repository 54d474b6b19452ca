/*
 * Drives the JavaScript bridge that NovelWebviewActivity registers on its WebView as "android",
 * along with ShareDialog and DownLoadServices. fromPage calls the bridge from a separate thread,
 * as a page would, so the tests check that dialogs, toasts and activity starts still get through.
 * The install path is followed through three states: no storage permission, no download yet for
 * the URL, and a running download for it; downloads keep their task id and per-task details in the
 * "xw" preferences. The share tests read back what the sharing library last received, and check
 * that a new host activity gets a new dialog.
 */
package com.brinelia.lbsfamilymappp.widget.advideo

import android.Manifest
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.dialog.ShareDialog
import com.brinelia.lbsfamilymappp.page.web.activity.NovelWebviewActivity
import com.brinelia.lbsfamilymappp.utils.server.DownLoadServices
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A page's call reaches the bridge on the WebView's JavaScript thread, not the main one. */
    private fun <T> fromPage(call: () -> T): T {
        var answer: T? = null
        // join waits for the thread and makes the value it wrote visible to the caller.
        thread { answer = call() }.join()
        @Suppress("UNCHECKED_CAST")
        return answer as T
    }

    @Test
    fun pageGetsTheTokenOpensAnotherPageAndClosesItsOwn() {
        TestApp.login("5555140001")
        val url = TestApp.server.url() + "/h5/invite.html"
        val screen = Robolectric.buildActivity(NovelWebviewActivity::class.java,
            Intent(app, NovelWebviewActivity::class.java).putExtra("url", url).putExtra("title", "Invite")).setup().get()
        val web = screen.findViewById<WebView>(R.id.id_novel_webview)
        // The activity loads the "url" extra as given, and shows the "title" extra in its title
        // view.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals("Invite", screen.findViewById<TextView>(R.id.id_novel_webview_title).text.toString())
        // getJavascriptInterface returns the object the activity added under the name "android",
        // which pages call as window.android.
        val bridge = shadowOf(web).getJavascriptInterface("android") as VideoJavaInterface

        assertEquals(SettingPreference.getToken(), fromPage { bridge.getToken() })
        fromPage { bridge.h5Jump(TestApp.server.url() + "/h5/user.html", "Terms") }
        // peek leaves the started activity in place, so nextStartedActivity can still take it on
        // the next line.
        TestApp.until { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(NovelWebviewActivity::class.java.name, next.component!!.className)
        assertEquals("Terms", next.getStringExtra("title"))
        // closeView is checked against a screen that is not yet finishing, so the flag can only
        // come from the bridge call.
        assertFalse(screen.isFinishing)
        fromPage { bridge.closeView() }
        assertTrue(screen.isFinishing)
    }

    // The page's InstallAPP and Browser calls come on the bridge thread: dialogs and toasts reach the screen, the apk's
    // own download is found among others or started, and the chooser starts from the app in a new task.
    @Test
    fun pageInstallsAnAppAndOpensTheBrowserFromTheBridgeThread() {
        val screen = Robolectric.buildActivity(NovelWebviewActivity::class.java,
            Intent(app, NovelWebviewActivity::class.java).putExtra("url", TestApp.server.url() + "/h5/invite.html")).setup().get()
        val bridge = shadowOf(screen.findViewById<WebView>(R.id.id_novel_webview)).getJavascriptInterface("android") as VideoJavaInterface
        val url = TestApp.server.url() + "/apk/game.apk"
        fromPage { bridge.InstallAPP(url) }
        // With the storage permission not yet granted, the first call is expected to end in an
        // alert dialog.
        TestApp.until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val manager = app.getSystemService(DownloadManager::class.java)
        // An unrelated download is queued first, so the bridge has to find the apk's download by
        // its URL, not by its position.
        manager.enqueue(DownloadManager.Request(Uri.parse(TestApp.server.url() + "/apk/other.apk")))
        fromPage { bridge.InstallAPP(url) }
        TestApp.until { shadowOf(app).peekNextStartedService() != null }
        // startCommand(0, 1) passes flags 0 and start id 1, running the service's handling of the
        // intent the bridge started.
        Robolectric.buildService(DownLoadServices::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val prefs = app.getSharedPreferences("xw", Context.MODE_PRIVATE)
        // "taskid" holds the id of the request the service queued; -1 means it has not been
        // written yet.
        TestApp.until { prefs.getLong("taskid", -1) != -1L }
        val task = prefs.getLong("taskid", -1)
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(task)).uri.toString())
        // With the apk's own request marked running, the third call must only toast and must not
        // start the service again.
        shadowOf(shadowOf(manager).getRequest(task)).status = DownloadManager.STATUS_RUNNING
        fromPage { bridge.InstallAPP(url) }
        TestApp.until { ShadowToast.getTextOfLatestToast() == "正在下载" }
        // A null result means no service start is queued after the third call.
        assertEquals(null, shadowOf(app).peekNextStartedService())

        fromPage { bridge.Browser("https://family.example/") }
        // No activity handles an https VIEW intent yet, so the toast is the only result.
        TestApp.until { ShadowToast.getTextOfLatestToast() == "没有匹配的程序" }
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.example.browser", "Browser"))
        // The filter needs the https scheme and the DEFAULT category for an implicit VIEW intent
        // to resolve to this activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.example.browser", "Browser"),
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) })
        fromPage { bridge.Browser("https://family.example/") }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, so the
        // chooser intent must carry it.
        assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun shareDialogSharesTheLinkToTheChosenWechatTarget() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each button is paired with the value expected as the first field of the recorded share.
        for ((button, media) in listOf(R.id.id_dialog_share_wx_btn to "2", R.id.id_dialog_share_pyq_btn to "3")) {
            val dialog = ShareDialog.newInstance(host).setUrl("https://app.example/i?c=1").setTitle("Family")
                .setDesc("Join us").setIcon("https://app.example/icon.png")
            dialog.showIt()
            dialog.findViewById<View>(button).performClick()
            // The recorded share is compared as media, title, description, URL and icon, in that
            // order.
            assertEquals(listOf(media, "Family", "Join us", "https://app.example/i?c=1", "https://app.example/icon.png"),
                UMShareAPI.get(host).lastShare.toList())
            // The static ShareDialog.dialog has to be cleared before the next pass creates another
            // dialog.
            TestApp.until { ShareDialog.dialog == null }
            assertFalse(dialog.isShowing)
        }
    }

    // The share dialog is left showing on a page that is destroyed (e.g. rotated); the next page gets its own.
    @Test
    fun aNewPageGetsItsOwnShareDialog() {
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val old = ShareDialog.newInstance(first.get()).apply { showIt() }
        // The old dialog stays showing while its activity is destroyed.
        first.pause().stop().destroy()
        // assertNotSame checks object identity, so handing back the old dialog for the new page
        // would fail.
        assertNotSame(old, ShareDialog.newInstance(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()))
    }

    @Test
    fun downloadServiceEnqueuesTheApkAndKeepsItsTask() {
        val url = TestApp.server.url() + "/apk/app.apk"
        // The arguments are the URL followed by five strings; the asserts below read back the
        // package name and "d1".
        DownLoadServices.startActionFoo(app, url, "d1", "s1", "e1", "com.example.game", "1700")
        Robolectric.buildService(DownLoadServices::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Exactly one request must be queued.
        TestApp.until { downloads.requestCount == 1 }
        val prefs = app.getSharedPreferences("xw", Context.MODE_PRIVATE)
        // The package-name key is awaited, then "taskid" is read; the test expects both to be
        // written by then.
        TestApp.until { prefs.getLong("com.example.game", -1) != -1L }
        val task = prefs.getLong("taskid", -1)
        val request = shadowOf(downloads.getRequest(task))
        assertEquals(url, request.uri.toString())
        // The destination file takes its name from the URL's last segment and sits under the
        // public Downloads folder.
        assertEquals("app.apk", request.destination.lastPathSegment)
        assertTrue(request.destination.path!!.contains(Environment.DIRECTORY_DOWNLOADS))
        // Per-task keys start with the task id, so task 7 would store "7app_name", "7package" and
        // "7download".
        assertEquals(listOf("app.apk", "com.example.game", "d1"),
            listOf(prefs.getString("${task}app_name", null), prefs.getString("${task}package", null), prefs.getString("${task}download", null)))
    }
}
