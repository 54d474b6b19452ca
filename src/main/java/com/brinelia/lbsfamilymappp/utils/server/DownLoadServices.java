/*
 * Queues an APK download with the system DownloadManager and records the download id together with
 * the caller's tracking strings in the private preferences file "xw". The static starters pack a
 * URL and the strings into an intent. onHandleIntent runs on the IntentService worker thread, one
 * intent at a time, and unpacks them. downloadAPK derives a file name, enqueues the request and
 * stores each string under a key prefixed by the returned id, so code that later sees that id can
 * find them.
 */
package com.brinelia.lbsfamilymappp.utils.server;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownLoadServices extends IntentService {


    /**
     * Intent extra keys, also reused as the suffixes of the preference keys written in
     * downloadAPK.
     */
    public static final String EXTRA_PARAM_DOWNLOAD = "download";
    public static final String EXTRA_PARAM_INSTALL_START = "install_start";
    public static final String EXTRA_PARAM_INSTALL_END = "install_end";
    public static final String EXTRA_PARAM_PACKAGE = "package";
    public static final String EXTRA_PARAM_APPNAME = "app_name";
    public static final String EXTRA_PARAM_DOWN_START_TIME = "download_start_time";
    public static final String EXTRA_PARAM_INSTALL_START_TIME = "install_start_time";

    /**
     * Id of the most recent enqueued download; overwritten by each handled intent.
     */
    long mTaskId;
    private static final String ACTION_FOO = "ACTION_FETCH_NEW_ITEMS";

    /**
     * The extra that carries the download URL.
     */
    private static final String EXTRA_PARAM1 = "com.pceggs.extra.PARAM1";

    public DownLoadServices() {
        super("ZxDownLoadServices");
    }

    /**
     * Builds and starts the intent for a download that carries tracking strings; each string goes
     * under the key onHandleIntent reads back.
     */
    public static void startActionFoo(Context context, String param1, String download, String installStart, String installEnd, String packageName, String downStartTime) {
        Intent intent = new Intent(context, DownLoadServices.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra("showreport", param1);
        intent.putExtra("download", download);
        intent.putExtra("install_start", installStart);
        intent.putExtra("install_end", installEnd);
        intent.putExtra("package", packageName);
        intent.putExtra("download_start_time", downStartTime);
        context.startService(intent);
    }

    /**
     * Sends only the URL, so in onHandleIntent every other extra reads as null and null strings
     * are what get stored.
     */
    public static void startActionFoo(Context context, String param1) {
        Intent intent = new Intent(context, DownLoadServices.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with any other action are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                String download = intent.getStringExtra(EXTRA_PARAM_DOWNLOAD);
                String installStart = intent.getStringExtra(EXTRA_PARAM_INSTALL_START);
                String installEnd = intent.getStringExtra(EXTRA_PARAM_INSTALL_END);
                String packageName = intent.getStringExtra(EXTRA_PARAM_PACKAGE);
                String downStartTime = intent.getStringExtra(EXTRA_PARAM_DOWN_START_TIME);
                handleActionFoo(param1, download, installStart, installEnd, packageName, downStartTime);
            }
        }
    }

    private void handleActionFoo(String param1, String download, String installStart, String installEnd, String packageName, String downStartTime) {
        downloadAPK(param1, download, installStart, installEnd, packageName, downStartTime);
    }

    DownloadManager downloadManager;
    String apkName = "";

    private void downloadAPK(String url, String download, String installStart, String installEnd, String packageName, String downStartTime) {

        // The file name is the text after the last "/"; with no "/", lastIndexOf gives -1 and the
        // whole URL is used. A name not ending in ".apk" is cut to its last 10 characters and then
        // gets ".apk": "a/b/setup" gives "setup.apk", and "a/get?id=abcdefghijkl" gives
        // "cdefghijkl.apk".
        apkName = url.substring(url.lastIndexOf("/") + 1);
        if (!apkName.endsWith(".apk")) {
            if (apkName.length() > 10) {
                apkName = apkName.substring(apkName.length() - 10);
            }
            apkName = apkName + ".apk";
        }
        //创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download is not allowed to proceed while roaming.
        request.setAllowedOverRoaming(false);
        //文件的类型
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeType);
        //让下载显示在通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The download is also listed in the system Downloads app.
        request.setVisibleInDownloadsUi(true);
        //应用外部存储目录下的download文件夹
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, apkName);
        //将下载请求加入下载队列
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //加入下载队列后会给该任务返回一个long型的id，
        mTaskId = downloadManager.enqueue(request);
        // Every put is committed on its own, so each value is written to disk synchronously before
        // the next one.
        SharedPreferences sp = getSharedPreferences("xw",
                Context.MODE_PRIVATE);
        // "taskid" holds only the latest id; an earlier download's id is overwritten here, but its
        // prefixed entries below remain.
        sp.edit().putLong("taskid", mTaskId).commit();
        // Keys are the id followed by a suffix: for id 42 this writes "42download", then
        // "42install_start" and so on.
        sp.edit().putString(mTaskId + "download", download).commit();
        sp.edit().putString(mTaskId + "install_start", installStart).commit();
        sp.edit().putString(mTaskId + "install_end", installEnd).commit();
        sp.edit().putString(mTaskId + "package", packageName).commit();
        sp.edit().putString(mTaskId + EXTRA_PARAM_APPNAME, apkName).commit();
        sp.edit().putString(mTaskId + EXTRA_PARAM_DOWN_START_TIME, downStartTime).commit();
        // A reverse entry keyed by the package name, so its download id can be found from the
        // package; a later download of the same package replaces it.
        sp.edit().putLong(packageName, mTaskId).commit();
    }
}
