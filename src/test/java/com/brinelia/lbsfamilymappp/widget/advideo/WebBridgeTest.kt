package com.brinelia.lbsfamilymappp.widget.advideo

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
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
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A page's call reaches the bridge on the WebView's JavaScript thread, not the main one. */
    private fun <T> fromPage(call: () -> T): T {
        var answer: T? = null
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
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals("Invite", screen.findViewById<TextView>(R.id.id_novel_webview_title).text.toString())
        val bridge = shadowOf(web).getJavascriptInterface("android") as VideoJavaInterface

        assertEquals(SettingPreference.getToken(), fromPage { bridge.getToken() })
        fromPage { bridge.h5Jump(TestApp.server.url() + "/h5/user.html", "Terms") }
        TestApp.until { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(NovelWebviewActivity::class.java.name, next.component!!.className)
        assertEquals("Terms", next.getStringExtra("title"))
        assertFalse(screen.isFinishing)
        fromPage { bridge.closeView() }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun shareDialogSharesTheLinkToTheChosenWechatTarget() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        for ((button, media) in listOf(R.id.id_dialog_share_wx_btn to "2", R.id.id_dialog_share_pyq_btn to "3")) {
            val dialog = ShareDialog.newInstance(host).setUrl("https://app.example/i?c=1").setTitle("Family")
                .setDesc("Join us").setIcon("https://app.example/icon.png")
            dialog.showIt()
            dialog.findViewById<View>(button).performClick()
            assertEquals(listOf(media, "Family", "Join us", "https://app.example/i?c=1", "https://app.example/icon.png"),
                UMShareAPI.get(host).lastShare.toList())
            TestApp.until { ShareDialog.dialog == null }
            assertFalse(dialog.isShowing)
        }
    }

    // The share dialog is left showing on a page that is destroyed (e.g. rotated); the next page gets its own.
    @Test
    fun aNewPageGetsItsOwnShareDialog() {
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val old = ShareDialog.newInstance(first.get()).apply { showIt() }
        first.pause().stop().destroy()
        assertNotSame(old, ShareDialog.newInstance(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()))
    }

    @Test
    fun downloadServiceEnqueuesTheApkAndKeepsItsTask() {
        val url = TestApp.server.url() + "/apk/app.apk"
        DownLoadServices.startActionFoo(app, url, "d1", "s1", "e1", "com.example.game", "1700")
        Robolectric.buildService(DownLoadServices::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        TestApp.until { downloads.requestCount == 1 }
        val prefs = app.getSharedPreferences("xw", Context.MODE_PRIVATE)
        TestApp.until { prefs.getLong("com.example.game", -1) != -1L }
        val task = prefs.getLong("taskid", -1)
        val request = shadowOf(downloads.getRequest(task))
        assertEquals(url, request.uri.toString())
        assertEquals("app.apk", request.destination.lastPathSegment)
        assertTrue(request.destination.path!!.contains(Environment.DIRECTORY_DOWNLOADS))
        assertEquals(listOf("app.apk", "com.example.game", "d1"),
            listOf(prefs.getString("${task}app_name", null), prefs.getString("${task}package", null), prefs.getString("${task}download", null)))
    }
}
