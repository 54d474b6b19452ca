package com.brinelia.lbsfamilymappp.utils.permission.util.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's details page in the system settings, where permissions can be switched on.
 */
public class PermissionSettingPage {

    /**
     * @param newTask true when context is not an Activity (e.g. the application context)
     */
    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
