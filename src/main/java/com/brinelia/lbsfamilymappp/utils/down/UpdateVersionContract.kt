/*
 * Defines the contract between the update view and its presenter. The presenter checks for a new
 * version and downloads the APK, and reports back through the View's dialog, no-update, progress,
 * completion and error methods.
 */
package com.brinelia.lbsfamilymappp.utils.down

class UpdateVersionContract {
    interface View {
        /**
         * 显示强制更新提示
         */
        fun showMandatoryUpdateDialog(
            title: String,
            desc: String
        )

        /**
         * 显示非强制更新提示
         */
        fun showNonMandatoryUpdateDialog(
            title: String,
            desc: String
        )

        /**
         * Called when the check finds no newer version.
         */
        fun onNoUpdate()

        /**
         * 下载中
         */
        fun onDownloadProgress(total: Long, current: Long)

        /**
         * 下载完成 自动打开安装文件
         */
        fun onDownloadComplete(path: String)

        /**
         * Called when the download fails.
         */
        fun onDownloadError()
    }

    interface Presenter {
        /**
         * 请求 app 更新信息 返回数据 检查
         */
        fun checkVersion()

        /**
         * 下载apk
         */
        fun downloadApk()

        /**
         * 取消订阅
         */
        fun unsubscribe()
    }
}
