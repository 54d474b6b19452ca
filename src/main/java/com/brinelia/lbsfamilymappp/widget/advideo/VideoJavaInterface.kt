/*
 * Bridges JavaScript in a WebView page to native app features. The page can read stored user and
 * device data from SettingPreference, open pages and other apps, download and install APKs, share,
 * and send HTTP requests. Calls that can answer at once return a value. Asynchronous results go
 * back to the page by running a named JavaScript function through mWebView.loadUrl. WebView calls
 * these methods on a background thread, so UI work is moved to the main thread with
 * act?.runOnUiThread or mWebView.post. When the held Activity is null, most Activity-bound actions
 * quietly do nothing.
 */
package com.brinelia.lbsfamilymappp.widget.advideo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.AdClient
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.model.ShareEntity
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.PhoneUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.SystemUtil
import com.brinelia.cms.utils.UmengShareUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.web.activity.NovelWebviewActivity
import com.brinelia.lbsfamilymappp.utils.server.DownLoadServices

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

/**
 * Abstract but declares no abstract members, so a subclass is what gets built with the hosting
 * Activity and the WebView whose page calls these methods.
 */
abstract class VideoJavaInterface {

    /**
     * Receives every JavaScript callback. Calls made from the bridge thread reach loadUrl through
     * post.
     */
    private val mWebView: WebView
    /**
     * Public and nullable so it can be cleared. Most uses go through ?., so a null Activity makes
     * finish, runOnUiThread and startActivity do nothing.
     */
    var act: Activity? = null

    constructor(act: Activity, web: WebView) {
        this.act = act
        this.mWebView = web
    }

    @JavascriptInterface
    fun closeView() {
        act?.finish()
    }

    @JavascriptInterface
    fun getNovelUid(): String? {
        println("getNovelUid()")
        return SettingPreference.getUid()
    }

    @JavascriptInterface
    fun getUserInfo(): String? {
        val userInfoEntity = SettingPreference.getUserInfoData()
        if (userInfoEntity != null) {
            val userInfo = Utils.obj2Str(userInfoEntity)
            println("getUserInfoData():${userInfo}")
            return userInfo
        }
        return ""
    }

    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        val height = Utils.getStatusBarHeightFloat()
        println("getStatusBarHeight:$height")
        return Utils.px2dip(height)
    }

    @JavascriptInterface
    fun getToken(): String {
        return SettingPreference.getToken()
    }

    /**
     * Falls back to 0 when no user info is stored, so the page always gets a number.
     */
    @JavascriptInterface
    fun availCoins(): Int {
        val userInfo = SettingPreference.getUserInfoData()
        println("availCoins()-------------${userInfo}-----")
        return userInfo?.availCoins ?: 0
    }

    @JavascriptInterface
    fun h5Jump(url: String, title: String) {
        println("h5Jump:$url")
        act?.runOnUiThread {
            // Only one fixed title logs an analytics event before the page opens. Every other
            // title just navigates.
            if (TextUtils.equals(title, "提现记录")) {
                EventUtils.onEvent("withdraw_record_page")
            }
            val intent = Intent(AppliContext.get(), NovelWebviewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppliContext.get().startActivity(intent)
        }
    }

    @JavascriptInterface
    fun getVersionName(): String {
        return PhoneUtils.getAppVersionName(AppliContext.get())
    }

    @JavascriptInterface
    fun showWelfare(tag: String) {
        act?.runOnUiThread {
            println("showWelfare$tag")
            tag.toIntOrNull()?.run {
                RxBus.get().post("open_main_page", this)
            }
        }
    }

    @JavascriptInterface
    fun saveVideoData(data:String){
        println("saveVideoData()-------------${data}-----")
        SettingPreference.saveVideoData(data)
    }

    @JavascriptInterface
    fun getCacheVideoData():String{
        println("getVideoData()----------------：${SettingPreference.getVideoData()}")
        return SettingPreference.getVideoData()
    }

    @JavascriptInterface
    fun InstallAPP(url: String){
        // The file name is the text after the last slash, or the whole URL if there is no slash.
        // For example, ".../dl?id=1234567890abc" gives "dl?id=1234567890abc" (19 chars). It has no
        // ".apk", so its last 10 chars are kept and it becomes "4567890abc.apk". "app-release.apk"
        // is kept unchanged.
        var apkName = url.substring(url.lastIndexOf("/") + 1)
        if (!apkName.contains(".apk")) {
            if(apkName.length > 10){
                apkName = apkName.substring(apkName.length - 10)
            }
            apkName += ".apk"
        }
        act?.runOnUiThread {
            // Downloading needs external storage write permission. Without it, a dialog sends the
            // user to this app's settings page instead of asking at runtime.
            if (ActivityCompat.checkSelfPermission(AppliContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                checkDownloadStatus(url,apkName)
            }else{
                openAppDetails()
            }
        }
    }

    /**
     * Walks every DownloadManager record, since the Query has no filter, and stops at the first
     * whose COLUMN_URI equals url exactly. A pending, running or paused match shows a toast. A
     * failed match is only logged. A successful match installs apkName from the app's external
     * Downloads directory. With no match, url is handed to DownLoadServices.
     */
    private fun checkDownloadStatus(url:String,apkName:String){
        val filter = DownloadManager.Query()
        val manager = AppliContext.get().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = manager.query(filter)
        var found = false
        // found also stops the loop, so only the first record for a URL is checked, even if older
        // records for it exist.
        while (!found && query.moveToNext()) {
            val url2 = query.getString(query.getColumnIndex(DownloadManager.COLUMN_URI))
            if (url == url2) {
                found = true
                val statusInt = query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS))
                when (statusInt) {
                    // A failed record still sets found, so no new download is started for that
                    // url.
                    DownloadManager.STATUS_FAILED -> Log.i("DownLoadService", ">>>下载失败")
                    DownloadManager.STATUS_PAUSED -> Toast.makeText(AppliContext.get(), "正在下载", Toast.LENGTH_SHORT).show()
                    DownloadManager.STATUS_PENDING -> Toast.makeText(AppliContext.get(), "正在下载", Toast.LENGTH_SHORT).show()
                    DownloadManager.STATUS_RUNNING -> Toast.makeText(AppliContext.get(), "正在下载", Toast.LENGTH_SHORT).show()
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        Log.i("DownLoadService", ">>>下载完成")
                        Log.i("DownLoadService", query.getString(query.getColumnIndex(DownloadManager.COLUMN_URI)))
                        // The path is rebuilt from apkName, not read from the record. installAPK
                        // returns without action if no file of that name exists there.
                        val apkPath = File(AppliContext.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName)
                        installAPK(apkPath, apkName)
                    }
                }
            }
        }
        // The cursor is closed before the service may be started, whether or not a match was
        // found.
        query.close()
        if (!found) DownLoadServices.startActionFoo(AppliContext.get(), url)
    }

    private fun openAppDetails() {
        // Built on act, so this runs on the UI thread inside InstallAPP's runOnUiThread block.
        val builder = AlertDialog.Builder(act)
        builder.setMessage("你还未获取存储权限哦，现在去获取？")
        builder.setPositiveButton("确定") { _, _ ->
            val intent = Intent()
            // Opens this app's details page in system settings. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep that screen off the back stack and out of recents after
            // the user returns.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:${AppliContext.get()?.packageName}")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            AppliContext.get().startActivity(intent)
        }
        builder.setNegativeButton("取消", null)
        builder.show()


    }

    @JavascriptInterface
    fun OpenAPP(packageName:String){
        doStartApplicationWithPackageName(packageName)
    }

    @JavascriptInterface
    fun  openWechat(){
        try {
            val intent = Intent()
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            AppliContext.get().startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Resolves a package name to its launcher activity and starts it through act. Nothing happens
     * if the package is not installed, has no launcher activity, or act is null.
     */
    private fun doStartApplicationWithPackageName(packagename: String) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        var packageinfo: PackageInfo? = null
        try {
            packageinfo = AppliContext.get().packageManager.getPackageInfo(packagename, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (packageinfo == null) {
            return
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageinfo.packageName)

        // 通过getPackageManager()的queryIntentActivities方法遍历,得到该应用程序的最重要的Activity
        val resolveinfoList = AppliContext.get().packageManager
            .queryIntentActivities(resolveIntent, 0)

        // When a package has several launcher activities, the first one queryIntentActivities
        // returns is used.
        val resolveinfo = resolveinfoList.firstOrNull()
        if (resolveinfo != null) {
            // packagename = 参数packname
            val packageName = resolveinfo.activityInfo.packageName
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            val className = resolveinfo.activityInfo.name
            // LAUNCHER Intent
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            val cn = ComponentName(packageName, className)

            intent.component = cn
            act?.startActivity(intent)
        }

    }

    @JavascriptInterface
    fun CheckInstall(packageName:String){
         if(SystemUtil.isInstalled(AppliContext.get(),packageName)){
             mWebView.post{
                 mWebView.loadUrl("javascript:CheckInstall_Return(1)")
             }
         }else{
             mWebView.post{
                 mWebView.loadUrl("javascript:CheckInstall_Return(0)")
             }
         }
    }

    @JavascriptInterface
    fun openBrowser(url:String){
        Log.i("open:",url+"...")
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data =  Uri.parse(url)
        act?.startActivity(intent)
    }

    @JavascriptInterface
    fun Browser(url:String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val content_url = Uri.parse(url)
        intent.data = content_url

        // The chooser is shown only when some app can handle the VIEW intent. Otherwise a toast is
        // shown on the UI thread, since this method runs on the bridge thread.
        if (intent.resolveActivity(AppliContext.get().packageManager) != null) {
            AppliContext.get().startActivity(Intent.createChooser(intent, "请选择浏览器").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }else{
            act?.runOnUiThread { Toast.makeText(AppliContext.get(),"没有匹配的程序",Toast.LENGTH_SHORT).show() }
        }
    }

    @JavascriptInterface
    fun AwallDownLoad(url:String){
        Log.i("open:",url+"...")
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data =  Uri.parse(url)
        act?.startActivity(intent)
    }

    @JavascriptInterface
    fun AwallOpen(packageName:String){
        Log.i("open:",packageName+"...")
        doStartApplicationWithPackageName(packageName)
    }

    private fun installAPK(context: Context, apk: File?) {
        var uri: Uri? = null
        // 如果该文件不存在，则直接返回
        if (apk == null || !apk.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            uri = Uri.parse("file://" + apk.toString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // 设置intent的data和Type属性。
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // 跳转
        context.startActivity(intent)
    }

    private fun installAPK(apk: File, apkName: String?) {
        if (!apk.exists()) {
            return
        }
        var apkUri: Uri? = null
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            apkUri = FileProvider.getUriForFile(AppliContext.get(), Constant.Param.mPacketName + ".fileprovider", apk)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            apkUri = Uri.parse("file://" + apk.toString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        act?.startActivity(intent)

    }

    @JavascriptInterface
    fun getAnalysisParams(): String {

        val params = JSONObject()

        params.put("ts", System.currentTimeMillis())
        params.put("uid", SettingPreference.getUid())
        params.put("token", SettingPreference.getToken())
        params.put("aid", SettingPreference.getAndroidId())
        params.put("imei", SettingPreference.getImei())
        params.put("device", SettingPreference.getDevice())
        params.put("mac", SettingPreference.getMac())
        params.put("platform", "android")
        params.put("carrier", SettingPreference.getCarrier())
        params.put("w", SettingPreference.getW())
        params.put("vendor", Build.MANUFACTURER)
        params.put("h", SettingPreference.getH())
        params.put("ip", SettingPreference.getIp())
        params.put("imsi", SettingPreference.getImsi())
        params.put("model", SettingPreference.getModel())
        params.put("vn", SettingPreference.getVN())
        params.put("ntt", SettingPreference.getNTT())
        params.put("vc", SettingPreference.getVC())
        params.put("source", SettingPreference.getSource())
        params.put("ua", SettingPreference.getUA())
        params.put("svn", SettingPreference.getSVN())
        // The array form is only printed. The page receives the object form.
        val paramsArray = obj2Array(params)
        println("-------------:$paramsArray")
        return params.toString()
    }

    /**
     * Splits each key into its own single-entry object. For example, {"a":1,"b":2} becomes
     * [{"a":1},{"b":2}], in the object's key iteration order.
     */
    fun obj2Array(obj: JSONObject): String {

        val props = JSONArray()

        val keys = obj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val p = JSONObject()
            p.put(key, obj.get(key))
            props.put(p)
        }

        return props.toString()

    }

    @JavascriptInterface
    fun toShare(json: String) {
        // JSON that Utils.str2Obj cannot turn into a ShareEntity gives null, and that path shows a
        // failure toast instead of sharing.
        val share = Utils.str2Obj(json, ShareEntity::class.java)
        share?.run {
            EventUtils.onShare(share_media)
            UmengShareUtils.toShare(act, share, null)
        } ?: Utils.showToast(AppliContext.get(), "分享失败，请确认分享素材")
    }

    @JavascriptInterface
    fun toShareApp() {
        val userInfoEntity = SettingPreference.getUserInfoData()
        // Uses the default icon from Constant.Param.APPICON unless stored user info supplies its
        // own appIcon.
        var url = Constant.Param.APPICON
        if (userInfoEntity != null) {
            url = userInfoEntity.appIcon
        }
        val share = ShareEntity()
        share.share_media = 2
        share.share_type = 3
        share.url = Constant.Param.wx_share
        share.icon = url
        share.desc = AppliContext.get().getString(R.string.share_desc)
        share.title = AppliContext.get().getString(R.string.share_title)
        UmengShareUtils.toShare(act, share, null)
        EventUtils.onShare(share.share_media)
    }

    @JavascriptInterface
    fun apiClientPost(url: String, tag: String) {
        ApiClient.getUserApi()
            .webApiPost(url)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : Observer<Response<ResponseBody>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(responseBodyResponse: Response<ResponseBody>) {
                    try {
                        if (responseBodyResponse.body() != null) {
                            // string() consumes the body and can throw IOException, which is
                            // caught and reported as onApiFail.
                            val str = responseBodyResponse.body()!!.string()
                            println("onNext str :$str")
                            mWebView.loadUrl("javascript:onApiSuc('" + Base64.encodeToString(str.toByteArray(), Base64.URL_SAFE) + "','" + tag + "')")
                        } else {
                            mWebView.loadUrl("javascript:onApiFail('$tag')")
                        }
                    } catch (e: IOException) {
                        mWebView.loadUrl("javascript:onApiFail('$tag')")
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    mWebView.loadUrl("javascript:onApiFail('$tag')")
                }

                override fun onComplete() {

                }
            })
    }

    @JavascriptInterface
    fun apiClientGet(url: String, tag: String) {
        println("url:$url-------------tag:$tag")
        ApiClient.getUserApi()
            .webApiGet(url)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : Observer<Response<ResponseBody>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(responseBodyResponse: Response<ResponseBody>) {
                    try {
                        // The body is read and delivered inside the posted runnable, so it is
                        // consumed when that runnable runs on the WebView thread, not during
                        // onNext.
                        mWebView.post {
                            if (responseBodyResponse.body() != null) {
                                val s = responseBodyResponse.body()?.string()
                                mWebView.loadUrl("javascript:onApiSuc('" + Base64.encodeToString(s?.toByteArray(), Base64.URL_SAFE) + "','" + tag + "')")
                            } else {
                                mWebView.loadUrl("javascript:onApiFail('$tag')")
                            }
                        }
                    } catch (e: IOException) {
                        mWebView.loadUrl("javascript:onApiFail('$tag')")
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    mWebView.loadUrl("javascript:onApiFail('$tag')")
                }

                override fun onComplete() {

                }
            })
    }

    @JavascriptInterface
    fun apiUploadGet(url: String) {
        AdClient.getApiAdInfoApi()
            .showAd(url)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : Observer<ResponseBody> {
                override fun onComplete() {

                }


                override fun onError(e: Throwable) {

                }

                override fun onNext(responseBodyResponse: ResponseBody) {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    @JavascriptInterface
    fun videoPlay(){
        // Calls the page's own videoPlay() function, posted because this method is reached from
        // the bridge thread.
        mWebView.post {
            mWebView.loadUrl("javascript:videoPlay()")
        }
    }

    @JavascriptInterface
    fun signIn() {
        // Posts 0 on the RxBus "sign" channel so native subscribers can react to a sign-in started
        // by the page.
        RxBus.get().post("sign", 0)
    }


    @JavascriptInterface
    fun getSignSessionId(): String {
        return SettingPreference.getSignSessionId()
    }

    @JavascriptInterface
    fun onRewardVideo(codeId: String, coins: String) {
        mWebView.post {

        }
    }

    @JavascriptInterface
    fun showAchievement(id: String, method: String) {
        if (act == null) {
            return
        }
    }

    @JavascriptInterface
    fun showSignInDouble(coins: Int, sessionId: String, method: String) {
        if (act == null) {
            return
        }
    }

    @JavascriptInterface
    fun showNewUserDialog(method: String) {
        if (act == null) {
            return
        }
    }

    @JavascriptInterface
    fun onRewardVideo(codeKey: String, sid: String, dataName: String, coins: String, method: String) {
        Log.d("qbs", "onRewardVideo---sid:$sid-----codeKey:$codeKey--  dataName:$dataName---method$method")
        if (TextUtils.isEmpty(codeKey)) {
            return
        } else if (act != null) {
            act?.runOnUiThread {

            }
        }
    }

    @JavascriptInterface
    fun showCustomDialog(coins: String, videoCodeKey: String, type: String, desc: String, sessionId: String, id: String, imageCodeKey: String, method: String) {
        if (TextUtils.isEmpty(videoCodeKey)) {
            return
        }
    }

    @JavascriptInterface
    fun showToastCoins(str: String) {
        act?.let {

        }
    }
}
