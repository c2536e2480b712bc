/*
 * Fetches a game recommendation as JSON on a background thread and, when it applies, opens
 * DormelioDeluxeDiggActivity to show it. startDiggApp stores the context and starts the download,
 * which fills the shared static diggAppItem and posts DIGG_MESSAGE to mHandler. The handler then
 * checks again that the package is missing and that diggTime milliseconds have passed since the
 * display time saved in preferences. If both hold, it saves the new time and starts the activity
 * with the item as an extra.
 */
package com.dormelio.deluxe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 应用推荐的API类
 */

public class DormelioDeluxeDiggAPI implements DormelioDeluxeDiggConstant {

    public final static boolean DEBUG = false;
    public final static boolean DEBUG_IN_LOCAL = false;

    public final static String TAG = "MarblePuzzleDiggAPI";
    public static Context mContext;
    public static DormelioDeluxeDiggInfo diggAppItem;


    public static final String URL_DIGG = "https://www.gamestudio.example/appdig/ad_check_kingsaga-v2.txt";
    public static final int UPDATE_MESSAGE = 0;

    public static final int DIGG_MESSAGE = 1;

    /**
     * Built with no Looper argument, the handler uses the Looper of the thread that first
     * initialises this class, so showDiggActivity runs there rather than on the download thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            /** 显示更新的界面 **/
            if (msg.what == UPDATE_MESSAGE) {
                showUpdateActivity();
            } else if (msg.what == DIGG_MESSAGE) { // 显示应用推荐的界面

                showDiggActivity();
            }
        }
    };

    private static void showUpdateActivity() {

    }

    private static void showDiggActivity() {
        if (mContext != null && diggAppItem != null) {

            String packageName = diggAppItem.gamePackage;

            //当前的时间
            long nowTime = System.currentTimeMillis();
            boolean installed = false;

            if (packageName != null && !packageName.equals("")) {
                installed = DormelioDeluxeDiggUtils.isInstalled(mContext, packageName);
            }

            // 距上次显示是否已超过推荐间隔
            boolean isIntervalPassed = nowTime - DormelioDeluxeDiggUtils.getLastDispalyTime(mContext) > diggAppItem.diggTime;

            // With the stored time at -1, the default when none was saved, the interval check
            // passes for any realistic diggTime. With diggTime 14400000 and a last display 3 hours
            // ago, 10800000 is not greater, so nothing opens.
            if (!installed && isIntervalPassed) {

                // Saving the time before starting the activity makes a second message inside the
                // interval open nothing.
                DormelioDeluxeDiggUtils.setLastDispalyTime(mContext, nowTime);

                Intent maintent = new Intent();

                Bundle mybundle = new Bundle();

                mybundle.putSerializable("digg", diggAppItem);

                maintent.putExtras(mybundle);

                // mContext may not be an Activity, and starting an activity from other contexts
                // requires a new task.
                maintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                maintent.setClass(mContext, DormelioDeluxeDiggActivity.class);

                maintent.putExtra(IS_AUTO_CLOSE_KEY, true);

                mContext.startActivity(maintent);
            }
        }
    }

    /**
     * <li>Description : 启动应用推荐
     *
     * @param mContext
     */
    public static void startDiggApp(Context mContext) {
        DormelioDeluxeDiggAPI.mContext = mContext;

        // Each call starts its own thread, and all of them write the same static diggAppItem.
        new Thread(downloadRun).start();
    }

    private static Runnable downloadRun = new Runnable() {

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            try {

                // The digg.url setting points the download at another server, such as a local one.
                String urlStr = System.getProperty("digg.url", URL_DIGG);

                String mgStr = DormelioDeluxeUtils.getURLContent(urlStr);

                // A null, blank or "0" response means no recommendation; the untrimmed text is
                // what gets parsed.
                if (mgStr != null && !mgStr.trim().equals("") && !mgStr.trim().equals("0")) {
                    JSONObject jsobject = new JSONObject(mgStr);

                    diggAppItem = new DormelioDeluxeDiggInfo();
                    // Each get call throws JSONException when its key is missing. The catch below
                    // then ends the run with no message, and diggAppItem keeps the fields already
                    // read.
                    diggAppItem.digg = jsobject.getString("digg");
                    diggAppItem.diggTime = jsobject.getLong("diggTime");
                    diggAppItem.gamePackage = jsobject.getString("gamePackage");
                    diggAppItem.gamePictureUrl = jsobject.getString("gamePictureUrl");

                    diggAppItem.updateUrl = jsobject.getString("updateUrl");
                    diggAppItem.updateDesc = jsobject.getString("updateDesc");
                    diggAppItem.isForce = jsobject.getString("isForce").equals("1");

                    // A message is sent only when digg is exactly "yes" and gamePackage is
                    // non-empty and not installed; showDiggActivity repeats the install check.
                    if (diggAppItem.digg != null && !diggAppItem.digg.equals("no")) {
                        if (diggAppItem.gamePackage != null && !diggAppItem.gamePackage.equals("")) {
                            //显示应用推荐
                            if (diggAppItem.digg != null && diggAppItem.digg.equals("yes")) {
                                if (!DormelioDeluxeDiggUtils.isInstalled(mContext, diggAppItem.gamePackage)) {
                                    mHandler.sendEmptyMessage(DIGG_MESSAGE);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

}
