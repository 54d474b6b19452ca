/*
 * Walks the in-app update flow from the settings screen: the version row queries the server, a
 * newer version brings up a dialog, and its button starts DownLoadServices, which queues a
 * DownloadManager request and keeps its id in the "xw" preferences under the package name. Nothing
 * downloads on its own here, so the first test fetches the file itself, marks the request
 * successful and registers a downloads provider that answers with the file's path, then expects an
 * install intent through the app's file provider. The other tests cover a failed download, putting
 * off the optional update, and an installed version equal to the server's.
 */
package com.brinelia.lbsfamilymappp.utils.down

import android.app.Dialog
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.user.activity.SettingMoreActivity
import com.brinelia.lbsfamilymappp.utils.server.DownLoadServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UpdateVersionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Settings → version row. */
    private fun checkFromSettings() {
        // The property is read only for its side effect; its value is unused.
        TestApp.server
        val settings = Robolectric.buildActivity(SettingMoreActivity::class.java).setup().get()
        // A click on this row starts the version check against the server.
        settings.findViewById<View>(R.id.id_activity_settingmore_score).performClick()
    }

    /** Waits for the update dialog that the server's newer version brings. */
    private fun offeredUpdate(): Dialog {
        checkFromSettings()
        // The dialog appears only after the server answers, so this polls instead of asserting at
        // once.
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Taps "update" and runs the download service the app starts; returns the request it queued. */
    private fun startDownload(update: Dialog): ShadowDownloadManager.ShadowRequest {
        update.findViewById<View>(R.id.id_dialog_update_version_btn).performClick()
        // The dialog click only records the service start; building the IntentService from that
        // intent and calling handleIntent runs its work on the test thread.
        Robolectric.buildIntentService(DownLoadServices::class.java, shadowOf(app).nextStartedService).create().handleIntent()
        // The request id is stored under the package name; -1 means nothing was stored, and
        // getRequest then finds no request.
        val id = app.getSharedPreferences("xw", 0).getLong(app.packageName, -1)
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        return shadowOf(manager.getRequest(id))
    }

    @Test
    fun newerVersionIsDownloadedAndOpenedForInstall() {
        val update = offeredUpdate()
        assertEquals("New version 1.1.0", update.findViewById<TextView>(R.id.id_dialog_update_version_title).text.toString())
        val request = startDownload(update)
        // The APK URL is the server address from the app.server system property plus /apk/app.apk.
        assertEquals(System.getProperty("app.server") + "/apk/app.apk", request.uri.toString())

        // The system's downloader: fetch the file to the request's destination, mark it done, answer its path.
        val file = File(request.destination.path!!)
        // The destination folder may not exist yet, so it is created before writing.
        file.parentFile!!.mkdirs()
        // The APK bytes are copied from the test server into the request's destination, as the
        // system downloader would do.
        URL(request.uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        // Once the status reads successful, the app can treat the download as finished when it
        // next checks.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The provider answers every query with one row whose MediaStore DATA column holds the
        // downloaded file's path.
        ShadowContentResolver.registerProviderInternal("downloads", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA)).apply { addRow(arrayOf(file.path)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })

        var install: Intent? = null
        // The assignment inside the condition keeps the first started activity that shows up.
        TestApp.until { install = shadowOf(app).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The install URI goes through the app's fileprovider authority with the "download" path
        // and the file name.
        assertEquals("content://${app.packageName}.fileprovider/download/app.apk", install!!.data.toString())
    }

    @Test
    fun failedDownloadClosesTheProgressAndSaysSo() {
        val request = startDownload(offeredUpdate())
        // Taken right after the download starts, the latest dialog is the progress dialog, not the
        // update offer.
        val progress = ShadowDialog.getLatestDialog()
        request.status = DownloadManager.STATUS_FAILED
        TestApp.until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.updata_version_app_2) }
        assertFalse(progress.isShowing)
    }

    @Test
    fun puttingTheOptionalUpdateOffStoresToday() {
        val update = offeredUpdate()
        // The first child of the dialog's content root is clicked, and the test expects that to
        // dismiss the optional update.
        update.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        TestApp.until { !update.isShowing }
        // The stored date must equal Utils.getNowDate(), so it uses that method's format.
        assertEquals(Utils.getNowDate(), SettingPreference.getCancelUpdateDate())
    }

    @Test
    fun installedVersionEqualToTheServersIsCurrent() {
        TestApp.server
        val served = ApiClient.getUserApi().getVersion().blockingFirst().result!!.data!!.versionCode
        // Setting the installed versionCode to the served one makes the two versions equal.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = served
        checkFromSettings()
        TestApp.until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.updata_version_app_1) }
        // A null latest dialog means no update dialog was shown at any point in the test.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
