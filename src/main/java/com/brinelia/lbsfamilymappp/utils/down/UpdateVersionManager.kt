/*
 * Acts as the update View for a given Activity, owning its presenter and the download progress
 * dialog. checkUpdate starts the presenter's check, and update prompts are shown through
 * CenterDialog with this object as the click listener. A click opens the progress dialog and
 * starts the download. Progress moves the bar. On completion it unsubscribes, closes the dialog,
 * resolves the DownloadManager id to a file path and opens the file. On error it unsubscribes,
 * shows a toast and closes the dialog.
 */
package com.brinelia.lbsfamilymappp.utils.down

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.utils.OpenFiles
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.utils.CenterDialog

class UpdateVersionManager(private val mActivity: Activity) : UpdateVersionContract.View, View.OnClickListener {

    /**
     * The presenter keeps this object as its View and calls back into it.
     */
    private val mPresenter: UpdateVersionContract.Presenter = UpdateVersionPresenter(this)

    /**
     * 下载进度条
     */
    private var mProgress: ProgressBar? = null
    private var mDownloadDialog: Dialog? = null

    fun checkUpdate() {
        mPresenter.checkVersion()
    }

    override fun showMandatoryUpdateDialog(
        title: String,
        desc: String
    ) {

        // The two prompts differ only in the fourth argument, false here and true in the
        // non-mandatory case; whether the host is MainActivity is passed as well.
        CenterDialog.showDialogUpdateVersion(
            mActivity, title, desc, false, mActivity is MainActivity, this
        )
    }

    override fun showNonMandatoryUpdateDialog(
        title: String,
        desc: String
    ) {

        CenterDialog.showDialogUpdateVersion(
            mActivity, title, desc, true, mActivity is MainActivity, this
        )
    }

    /**
     * Any click routed here starts the download, since the view id is not checked.
     */
    override fun onClick(v: View?) {
        showDownloadDialog()
        mPresenter.downloadApk()
    }

    override fun onNoUpdate() {
        // The no-update toast appears only when the host is not MainActivity.
        if (mActivity !is MainActivity) {
            Utils.showToast(
                AppliContext.get(), AppliContext.get().getString(R.string.updata_version_app_1)
            )
        }
    }


    /**
     * current is applied as is against a max of 100, so 50 shows the bar half full; total is not
     * used.
     */
    override fun onDownloadProgress(total: Long, current: Long) {
        /**
         * 更新progress大小
         */
        mProgress?.progress = current.toInt()
    }

    override fun onDownloadComplete(path: String) {
        //自动打开安装文件
        mPresenter.unsubscribe()
        // 关闭下载进度
        mDownloadDialog?.dismiss()

        val manager: DownloadManager =
            AppliContext.get().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // path is parsed as a DownloadManager download id, so a non-numeric value throws
        // NumberFormatException.
        val uriForDownloadedFile = manager.getUriForDownloadedFile(path.toLong())

        OpenFiles.openFile(getRealFilePath(AppliContext.get(), uriForDownloadedFile))
    }

    override fun onDownloadError() {
        mPresenter.unsubscribe()
        Utils.showToast(
            AppliContext.get(), AppliContext.get().getString(R.string.updata_version_app_2)
        )
        mDownloadDialog?.dismiss()
    }

    /**
     * Returns the path for a null or file scheme. For a content scheme it reads the DATA column of
     * the first row. Any other scheme, or a query with no row or no such column, yields "".
     */
    fun getRealFilePath(context: Context, uri: Uri): String {
        val scheme = uri.scheme
        var data = ""
        if (scheme == null) data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(
                uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null
            )
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close()
            }
        }
        return data
    }


    /**
     * 显示下载对话框
     */
    private fun showDownloadDialog() {
        // Each call builds a new dialog and replaces mProgress and mDownloadDialog.
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(AppliContext.get().getString(R.string.updata_version_app_3))
        val v =
            LayoutInflater.from(mActivity).inflate(R.layout.softupdate_progress, null)
        mProgress = v.findViewById(R.id.update_progress)
        mProgress?.max = 100
        builder.setView(v)

        mDownloadDialog = builder.create()
        // The user cannot dismiss the dialog, so it closes only through onDownloadComplete or
        // onDownloadError.
        mDownloadDialog?.setCanceledOnTouchOutside(false)
        mDownloadDialog?.setCancelable(false)
        mDownloadDialog?.show()
    }
}
