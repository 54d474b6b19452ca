/*
 * One shared instance keeps the pending request's callback in mCallBack between request and the
 * forwarded result. request checks each permission first. When all are already granted, it reports
 * at once and leaves mCallBack alone; otherwise it stores the callback and asks the system. report
 * splits the names into the three lists.
 */
package com.brinelia.lbsfamilymappp.utils.permission.util.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brinelia.lbsfamilymappp.utils.permission.util.lib.callback.PermissionOriginResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports them to a PermissionOriginResultCallBack as
 * (all requested, granted, denied). The activity must forward onRequestPermissionsResult to
 * onRequestPermissionResult. One request is pending at a time; a new one replaces it.
 */
public class PermissionUtil {

    /**
     * Results are matched on this code, so other requests made by the same activity need a
     * different one.
     */
    private static final int REQUEST_CODE = 0x5A;
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    private PermissionOriginResultCallBack mCallBack;

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, String[] permissions, PermissionOriginResultCallBack callBack) {
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            // &= stays false once any permission is missing, e.g. granted, denied, granted ends
            // false.
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            report(callBack, permissions, results);
            return;
        }
        mCallBack = callBack;
        // Every permission is passed again, granted ones included, so the result covers the full
        // list.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Results of other request codes are ignored.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallBack == null) {
            return;
        }
        PermissionOriginResultCallBack callBack = mCallBack;
        // Cleared before reporting so a repeated or late result cannot reach the same callback
        // twice.
        mCallBack = null;
        report(callBack, permissions, grantResults);
    }

    private static void report(PermissionOriginResultCallBack callBack, String[] permissions, int[] grantResults) {
        List<PermissionInfo> all = new ArrayList<>();
        List<PermissionInfo> granted = new ArrayList<>();
        List<PermissionInfo> denied = new ArrayList<>();
        // Bounded by both arrays, so an interrupted request with empty results reports three empty
        // lists.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionInfo info = new PermissionInfo(permissions[i]);
            all.add(info);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(info);
            } else {
                denied.add(info);
            }
        }
        callBack.onResult(all, granted, denied);
    }
}
