/*
 * Every getter and setter opens the same SharedPreferences file, named "setting", through the
 * application context. GetInviteCode reads that same file. Missing strings read as "", ids read as
 * 0, and the two first-run style flags read as true. Writes use apply(), so they reach memory at
 * once and disk in the background. The device getters query system services or Build fields on
 * each call and return "" or 0 when nothing is available.
 */
package com.brinelia.cms.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.brinelia.cms.common.AppliContext;
import com.brinelia.cms.net.model.data.NovelInitEntity;
import com.brinelia.cms.net.model.data.UserInfoEntity;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The app's stored settings (SharedPreferences) and the device values the web pages ask for.
 * Java so that getUserInfoData() is a platform type: null when no user is stored.
 */
public class SettingPreference {

    /**
     * Package-private so that GetInviteCode, in the same package, opens the same file.
     */
    static final String NAME = "setting";

    /**
     * Needs AppliContext.onCreate to have run first; before that, AppliContext.get() throws
     * because its lateinit context is unset. The platform caches the instance per name, so
     * repeated lookups are cheap.
     */
    static SharedPreferences sp() {
        return AppliContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" rather than null for a missing key, so callers such as the token interceptor get
     * a non-null string.
     */
    private static String str(String key) {
        return sp().getString(key, "");
    }

    /**
     * Passing null removes the key, and str() then returns "" for it.
     */
    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getToken() {
        return str("token");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    public static String getUid() {
        return str("uid");
    }

    public static void setUid(String uid) {
        put("uid", uid);
    }

    /**
     * The stored user, or null when none is stored.
     */
    public static UserInfoEntity getUserInfoData() {
        // Uses null as the default, unlike str(), so that "no user stored" can be told apart from
        // a stored user.
        String json = sp().getString("user_info", null);
        return json == null ? null : new Gson().fromJson(json, UserInfoEntity.class);
    }

    /**
     * Stores the user and its uid; null clears both.
     */
    public static void saveUserInfo(UserInfoEntity user) {
        SharedPreferences.Editor editor = sp().edit();
        if (user == null) {
            // The uid is reset in the same edit, so getUid() returns "" after a user is cleared.
            editor.remove("user_info").putString("uid", "");
        } else {
            // Both keys go into one edit, so readers see both values or neither. A user whose uid
            // is null stores "".
            editor.putString("user_info", new Gson().toJson(user)).putString("uid", user.getUid() == null ? "" : user.getUid());
        }
        editor.apply();
    }

    public static long getTrackId() {
        // Reads 0 when no id has been stored. The same applies to the terminal id below.
        return sp().getLong("track_id", 0);
    }

    public static void setTrackId(long id) {
        sp().edit().putLong("track_id", id).apply();
    }

    public static long getTerminalId() {
        return sp().getLong("terminal_id", 0);
    }

    public static void setTerminalId(long id) {
        sp().edit().putLong("terminal_id", id).apply();
    }

    public static String getLat() {
        return str("lat");
    }

    public static void setLat(String lat) {
        put("lat", lat);
    }

    public static String getLon() {
        return str("lon");
    }

    public static void setLon(String lon) {
        put("lon", lon);
    }

    public static boolean isFirstPPD() {
        // Reads true on a fresh install until setFirstPPD(false) is stored.
        return sp().getBoolean("first_ppd", true);
    }

    public static void setFirstPPD(boolean first) {
        sp().edit().putBoolean("first_ppd", first).apply();
    }

    /**
     * Defaults to true, so the guide flag is set until setIsShowGuide(false) is written.
     */
    public static boolean getIsShowGuide() {
        return sp().getBoolean("show_guide", true);
    }

    public static void setIsShowGuide(boolean show) {
        sp().edit().putBoolean("show_guide", show).apply();
    }

    public static String getCancelUpdateDate() {
        return str("cancel_update_date");
    }

    public static void setCancelUpdateDate(Context context, String date) {
        put("cancel_update_date", date);
    }

    public static String getMd5() {
        return str("md5");
    }

    public static void saveInitInfo(NovelInitEntity config) {
        // Only the config's md5 is kept, with null stored as "". getMd5() returns it later.
        put("md5", config.getMd5() == null ? "" : config.getMd5());
    }

    public static void setSlotId(String slotId) {
        put("slot_id", slotId);
    }

    public static void saveSlotGDT(String slots) {
        put("slot_gdt", slots);
    }

    public static void saveSlotJrtt(String slots) {
        put("slot_jrtt", slots);
    }

    public static void setWelfareCenterUrl(String url) {
        put("welfare_center_url", url);
    }

    public static void setSplashInvreval(long interval) {
        // Stored as a long, so it has to be read back with getLong.
        sp().edit().putLong("splash_interval", interval).apply();
    }

    public static String getVideoData() {
        return str("video_data");
    }

    public static void saveVideoData(String data) {
        put("video_data", data);
    }

    public static String getSignSessionId() {
        return str("sign_session_id");
    }

    public static String getAppWallAppKey() {
        return str("app_wall_app_key");
    }

    public static String getAndroidId() {
        // ANDROID_ID is a per-device value that needs no permission, and a null result becomes "".
        // From Android 8 it also differs per app signing key.
        String id = Settings.Secure.getString(AppliContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * IMEI, IMSI and MAC address are not readable without privileged permissions.
     */
    public static String getImei() {
        return "";
    }

    public static String getImsi() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static String getDevice() {
        // Build fields are fixed values of the device and firmware, readable without any
        // permission.
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSVN() {
        return Build.VERSION.RELEASE;
    }

    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) AppliContext.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when the device has no telephony service or no operator name is known.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static int getW() {
        // Pixels of the current display metrics, which follow orientation. For example, 1080 by
        // 2340 in portrait reads as 2340 by 1080 in landscape.
        return AppliContext.get().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getH() {
        return AppliContext.get().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The first non-loopback IPv4 address of this device, or "".
     */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getVN() {
        return PhoneUtils.getAppVersionName(AppliContext.get());
    }

    public static int getVC() {
        Context ctx = AppliContext.get();
        try {
            // A failed package lookup falls through to 0.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The active network's type name ("WIFI", "MOBILE"...), or "" when offline.
     */
    public static String getNTT() {
        ConnectivityManager cm = (ConnectivityManager) AppliContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null while no network is connected, which gives "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /**
     * The package that installed the app, or "".
     */
    public static String getSource() {
        Context ctx = AppliContext.get();
        // Null, and so "", when no installer package is recorded, as for an APK installed over
        // adb.
        String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
        return installer == null ? "" : installer;
    }

    public static String getUA() {
        // The device's default WebView user agent, the same one a fresh WebView would send.
        return WebSettings.getDefaultUserAgent(AppliContext.get());
    }
}
