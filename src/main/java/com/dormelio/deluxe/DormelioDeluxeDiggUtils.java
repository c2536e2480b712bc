/*
 * Helpers for the recommendation feature: Wi-Fi and network checks, an installed-package test, and
 * values read from the app's own manifest. All the getters and setters open the same private
 * SharedPreferences file, digg.preferences, by name, so they share state across calls and
 * launches. DormelioDeluxeDiggAPI reads and writes the last display time there to space out
 * recommendations.
 */
package com.dormelio.deluxe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DormelioDeluxeDiggUtils {


    private static final String DIGG_PREFERENCES = "digg.preferences";

    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not Wi-Fi.
        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reports true only on a Wi-Fi connection that is available and connected; a working
     * mobile-data link still yields false.
     */
    public static boolean isNetWorkAvailable(Context context) {
        // return false ,如果没有连接到wifi
        if (!isWifi(context))
            return false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable() || !info.isConnected())
            return false;

        return true;
    }

    public static boolean isInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package not on the device. The
            // catch leaves packageInfo null, so the result is false.
            packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }


    public static boolean setUUID(Context context, String uuid) {
        SharedPreferences sp = context.getSharedPreferences(DIGG_PREFERENCES,
                Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded; the other setters
        // work the same way.
        return sp.edit().putString("uuid", uuid).commit();
    }

    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DIGG_PREFERENCES,
                Context.MODE_PRIVATE);
        return sp.getString("uuid", "");
    }

    public static boolean setLastDispalyTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(DIGG_PREFERENCES,
                Context.MODE_PRIVATE);
        return sp.edit().putLong("last_dig_time", time).commit();
    }

    public static long getLastDispalyTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DIGG_PREFERENCES,
                Context.MODE_PRIVATE);
        // -1 means never shown. showDiggActivity subtracts it, so its first check compares nowTime
        // + 1 with diggTime and passes.
        return sp.getLong("last_dig_time", -1);
    }

    public static boolean setLastDiggURL(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(DIGG_PREFERENCES,
                Context.MODE_PRIVATE);
        return sp.edit().putString("last_dig_url", url).commit();
    }

    public static String getLastDiggURL(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DIGG_PREFERENCES,
                Context.MODE_PRIVATE);
        return sp.getString("last_dig_url", "");
    }

    /**
     * 获取apk的版本号 currentVersionCode
     *
     * @param ctx
     * @return
     */
    public static int getVersionCode(Context ctx) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    /**
     * <li>Description : 获取渠道ID
     *
     * @param context
     * @return
     */
    public static String getInstallChannel(Context context) {

        // Trace: with no manifest meta-data, metaData is null, the next call throws, and "qq" is
        // returned. With an integer value 1001, getString yields null and getInt gives "1001".
        // With meta-data present but no InstallChannel key, the result is "0".
        String channel = "qq";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("InstallChannel");

            if (channel == null) {

                channel = "" + info.metaData.getInt("InstallChannel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }


}
