package com.dormelio.deluxe;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class DormelioDeluxeAdmobUtils {

    public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String ADMOB_SPOT_ID = "ca-app-pub-0000000000000000/1111111111";

    private final static String TAG = "ZumbaGameAdmobUtils";

    private static AdView adView;
    private static InterstitialAd interstitialAd;
    private static Activity activity;

    private static boolean isInit = false;

    /**
     * Call once with the hosting activity before any other method here. Any exception is logged
     * and swallowed, leaving isInit false.
     */
    public static void initAdmob(Activity act) {
        try {
            MobileAds.initialize(act, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            activity = act;
            // The banner view is created against the stored activity, so that activity must not be
            // finished by this point.
            adView = new AdView(activity);
            adView.setAdUnitId(ADMOB_BANNER_ID);
            FrameLayout.LayoutParams adParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );


            // Adds the banner on top of the existing content view at full width and wrapped
            // height. No gravity is set, so it sits at the layout's default position.
            activity.addContentView(adView, adParams);

            // The banner size must be set before its first load, which is why loadBanner computes
            // it first.
            loadBanner();

            isInit = true;
        } catch (Exception e) {
            Log.e(TAG, "Init Admob ERROR", e);
        }
    }

    private static void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Width in dp is pixels divided by density. For example, 1080 px at density 2.75 gives 392 dp.
     * The cast truncates toward zero.
     */
    private static AdSize getAdSize() {
        // Use the full screen width (in dp) as the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity.getApplicationContext(), adWidth);
    }

    /**
     * Each call starts a new asynchronous load. Whichever callback arrives last decides the value
     * of interstitialAd.
     */
    public static void loadSpotAd(Activity act) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(act, ADMOB_SPOT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The full-screen callback is attached here, before any show, so dismissal and
                // show failure both clear the reference while it still holds this ad.
                interstitialAd = ad;

                Log.i(TAG, "onAdLoaded");

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        // A newer ad loaded since is kept.
                        if (interstitialAd == ad) {
                            interstitialAd = null;
                        }
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        // A newer ad loaded since is kept.
                        if (interstitialAd == ad) {
                            interstitialAd = null;
                        }
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // A failed load clears any ad held from an earlier load, so showInterstitial skips
                // showing until a later load succeeds.
                interstitialAd = null;
            }
        });
    }

    /**
     * A new load is requested even when nothing was shown. If this is called while an ad is still
     * loading, a second request starts.
     */
    public static void showInterstitial() {
        // Show the ad if it's ready, then load the next one.
        System.out.println("showInterstitial");
        if (interstitialAd != null) {
            // Show uses the activity stored by initAdmob, so initAdmob must have run first.
            interstitialAd.show(activity);
        }
        loadSpotAd(activity);
    }

    /**
     * Forward these three calls from the hosting activity's matching lifecycle methods. Each one
     * does nothing before initAdmob has created the banner.
     */
    public static void onActivityPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void onActivityResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void onActivityDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

}
