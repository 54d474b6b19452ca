/*
 * Drives the app update flow for its View in two steps. checkVersion fetches the server's version
 * and, when its versionCode is above the installed one, keeps it and shows a forced or optional
 * dialog. downloadApk then starts the download through DownLoadServices. It polls DownloadManager
 * every half second and reports progress, completion or error to the View. The poll lives in
 * mPolling and ends only through unsubscribe or a new downloadApk call.
 */
package com.brinelia.lbsfamilymappp.utils.down

import android.app.DownloadManager
import android.content.Context
import android.text.TextUtils
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.VersionEntity
import com.brinelia.lbsfamilymappp.utils.server.DownLoadServices
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class UpdateVersionPresenter(private val mView: UpdateVersionContract.View) : UpdateVersionContract.Presenter {

    /**
     * The latest version reported by checkVersion; downloadApk fetches its url.
     */
    private var mVersion: VersionEntity? = null
    /**
     * The running progress poll; disposed before a new one starts and by unsubscribe.
     */
    private var mPolling: Disposable? = null

    override fun checkVersion() {
        ApiClient.getUserApi().getVersion()
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<VersionEntity>() {
                override fun onSuccess(result: VersionEntity?) {
                    val ctx = AppliContext.get()
                    // versionCode of the installed package; a server value equal to it counts as
                    // no update, e.g. 12 against 12.
                    val installed = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
                    if (result == null || result.versionCode <= installed) {
                        mView.onNoUpdate()
                        return
                    }
                    mVersion = result
                    // Only isForce 1 is mandatory; any other value, 0 included, gives the optional
                    // dialog.
                    if (result.isForce == 1) {
                        mView.showMandatoryUpdateDialog(result.title ?: "", result.desc ?: "")
                    } else {
                        mView.showNonMandatoryUpdateDialog(result.title ?: "", result.desc ?: "")
                    }
                }

                // A failed check tells the View nothing: it is not "no update".
                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                }
            })
    }

    /**
     * DownLoadServices enqueues the download and stores its id in its "xw" preferences under the
     * package name; the id is polled from there, then DownloadManager is asked for the progress.
     */
    override fun downloadApk() {
        val url = mVersion?.url
        // Also reached before checkVersion has stored a newer version, since mVersion is then
        // null.
        if (TextUtils.isEmpty(url)) {
            mView.onDownloadError()
            return
        }
        val ctx = AppliContext.get()
        val sp = ctx.getSharedPreferences("xw", Context.MODE_PRIVATE)
        // The id stored before this download starts; the poll waits until the stored id differs
        // from it.
        val previousId = sp.getLong(ctx.packageName, -1L)
        DownLoadServices.startActionFoo(ctx, url, null, null, null, ctx.packageName, null)

        val manager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        mPolling?.dispose()
        mPolling = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val id = sp.getLong(ctx.packageName, -1L)
                if (id == previousId) return@subscribe // not enqueued yet
                manager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
                    if (!cursor.moveToFirst()) {
                        mView.onDownloadError()
                        return@subscribe
                    }
                    when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_SUCCESSFUL -> mView.onDownloadComplete(id.toString())
                        DownloadManager.STATUS_FAILED -> mView.onDownloadError()
                        else -> {
                            val total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            val done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            // Progress is in whole percent: 3000000 of 12000000 bytes gives 25.
                            // While the total is unknown (-1), nothing is reported.
                            if (total > 0) mView.onDownloadProgress(total, done * 100 / total)
                        }
                    }
                }
            }
    }

    override fun unsubscribe() {
        mPolling?.dispose()
        mPolling = null
    }
}
