/*
 * Static entry point the game calls to set up, show and release ads. Each call goes to
 * DormelioDeluxeAdmobUtils. init must run first: it stores the activity, builds the banner and
 * starts loading the first interstitial.
 */
package com.dormelio.deluxe;

import android.app.Activity;

public class DormelioDeluxeAdUtils {

    private  static Activity activity;

    private static final String UnityGameId = "YOUR_UNITY_GAME_ID";

    private static final String SERVER_URL_ADSRATIO = "https://www.gamestudio.example/appdig/adszumbagame-ratio.txt";
    private static final String UnityRewardedVideoPlacementId = "rewardedVideo";
    private static final String UnityVideoPlacementId = "video";

    private static int adsRatio = 10;
    private static int times = 1;

    public DormelioDeluxeAdUtils() {

    }

    public static void init(Activity act, boolean isLandscape) {
        activity = act;

        DormelioDeluxeAdmobUtils.initAdmob(act);

        DormelioDeluxeAdmobUtils.loadSpotAd(act);
    }

    public static void showSpotAd() {


        // Shows the interstitial only if one has finished loading, then starts loading the next
        // one.
        DormelioDeluxeAdmobUtils.showInterstitial();
    }

    public static void destroy() {
        DormelioDeluxeAdmobUtils.onActivityDestroy();
    }

}
