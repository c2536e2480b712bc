/*
 * Tests the promotion check, its screen and its helper methods under Robolectric. The check
 * fetches the file that DormelioDeluxeDiggServer serves and may start the promotion activity. Each
 * test starts from the unmodified file because the @Before start() reloads it, and the served
 * counter shows when a fetch has finished. The remaining tests build the promotion activity from
 * an intent or call the installed-package, network, preference and manifest helpers directly.
 */
package com.dormelio.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DormelioDeluxeDiggTest {

    private static final String GAME = "com.gamestudio.kingsaga";
    private static final String MARKET = "market://details?id=" + GAME;

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void serveDigg() throws Exception {
        DormelioDeluxeDiggServer.start();
    }

    /** Starts the check, waits until the file is served, then for the screen it may open. */
    private Intent startDigg() throws InterruptedException {
        // Waits for the counter to move past its earlier value, at most 250 steps of 20 ms (about
        // 5 s), so the fetch has happened before looking for a started activity; the 500 ms after
        // that gives the main looper time to start one.
        int before = DormelioDeluxeDiggServer.served.get();
        DormelioDeluxeDiggAPI.startDiggApp(context);
        for (int i = 0; i < 250 && DormelioDeluxeDiggServer.served.get() == before; i++) {
            Thread.sleep(20);
        }
        return DormelioDeluxeDiggServer.nextStartedActivity(500);
    }

    @Test
    public void promotionCheckOpensScreenOnlyWhenDue() throws Exception {
        String file = DormelioDeluxeDiggServer.body;
        // Three bodies that must not open the screen: a bare "0", the file with its "yes" value
        // turned to "no", and the file with the isForce key renamed so it is not found.
        for (String body : new String[] {"0", file.replace("\"yes\"", "\"no\""),
                file.replace("\"isForce\"", "\"force\"")}) {
            DormelioDeluxeDiggServer.body = body;
            // The body is the assertion message, so a failure shows which case opened the screen.
            assertNull(body, startDigg());
        }

        DormelioDeluxeDiggServer.body = file;
        PackageInfo installed = new PackageInfo();
        installed.packageName = GAME;
        // With the promoted game already installed the check opens nothing; removing it afterwards
        // lets the next run open the screen.
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertNull(startDigg());
        shadowOf(context.getPackageManager()).removePackage(GAME);

        Intent intent = startDigg();
        assertEquals(DormelioDeluxeDiggActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(DormelioDeluxeDiggConstant.IS_AUTO_CLOSE_KEY, false));
        DormelioDeluxeDiggInfo item = (DormelioDeluxeDiggInfo) intent.getSerializableExtra("digg");
        assertEquals(14400000L, item.diggTime);
        assertEquals("https://www.gamestudio.example/appdig/kingsaga.jpg", item.gamePictureUrl);
        // Opening the screen stores a display time, which makes the final run below find the last
        // showing too recent.
        assertTrue(DormelioDeluxeDiggUtils.getLastDispalyTime(context) > 0);

        // Shown just now, within diggTime.
        assertNull(startDigg());
    }

    @Test
    public void promotionScreenShowsPictureOpensMarketAndCloses() {
        DormelioDeluxeDiggInfo item = new DormelioDeluxeDiggInfo();
        item.gamePackage = GAME;
        item.gamePictureUrl = "https://www.gamestudio.example/appdig/kingsaga.jpg";
        Intent intent = new Intent(context, DormelioDeluxeDiggActivity.class).putExtra("digg", item);
        DormelioDeluxeDiggActivity activity =
                Robolectric.buildActivity(DormelioDeluxeDiggActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The layout is a group holding the WebView at index 0, a group whose first child is the
        // button at index 1, and the countdown label at index 2.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        assertEquals(item.gamePictureUrl, shadowOf(webView).getLastLoadedUrl());

        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
        // Both the button click and a touch release on the picture open the market link for the
        // game.
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());

        // No market app answers: the Play page in a browser.
        String play = "https://play.google.com/store/apps/details?id=" + GAME;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(play)), browser);
        // With checkActivities on, Robolectric throws when a started intent resolves to no
        // activity, so the market link fails and the code must fall back to the Play page, which
        // the browser entry resolves.
        shadowOf(context).checkActivities(true);
        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(play, shadowOf(activity).getNextStartedActivity().getDataString());

        TextView countdown = (TextView) root.getChildAt(2);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The label reads 5 at the start; after 5 s in all it reads 1 with the activity still
        // open, and one more second finishes it.
        looper.idleFor(Duration.ofMillis(300));
        assertEquals("5", countdown.getText().toString());
        // About 5.8 s in all: the frames the label redraws in add a little to each step.
        looper.idleFor(Duration.ofMillis(4700));
        assertEquals("1", countdown.getText().toString());
        assertFalse(activity.isFinishing());
        looper.idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedCheckFindsOnlyInstalledPackages() {
        // Robolectric's package manager knows the app's own package but not the promoted game
        // unless a test installs it.
        assertTrue(DormelioDeluxeDiggUtils.isInstalled(context, context.getPackageName()));
        assertFalse(DormelioDeluxeDiggUtils.isInstalled(context, GAME));
    }

    @Test
    public void networkIsAvailableOnlyOnConnectedWifi() {
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Only connected Wi-Fi counts: disconnected Wi-Fi, connected mobile data and no active
        // network all give false.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(DormelioDeluxeDiggUtils.isNetWorkAvailable(context));

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(DormelioDeluxeDiggUtils.isNetWorkAvailable(context));

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(DormelioDeluxeDiggUtils.isNetWorkAvailable(context));

        connectivity.setActiveNetworkInfo(null);
        assertFalse(DormelioDeluxeDiggUtils.isNetWorkAvailable(context));
    }

    @Test
    public void preferencesPersistInDiggPreferences() {
        // Robolectric gives each test a fresh application, so nothing is stored yet and the getter
        // returns -1.
        assertEquals(-1, DormelioDeluxeDiggUtils.getLastDispalyTime(context));
        DormelioDeluxeDiggUtils.setLastDispalyTime(context, 1234L);
        DormelioDeluxeDiggUtils.setUUID(context, "uuid-1");
        DormelioDeluxeDiggUtils.setLastDiggURL(context, "https://www.gamestudio.example/");

        // Reads the preference file directly to pin its name and the last_dig_time key, not just
        // the getter round trip.
        assertEquals(1234L, context.getSharedPreferences("digg.preferences", Context.MODE_PRIVATE)
                .getLong("last_dig_time", 0));
        assertEquals(1234L, DormelioDeluxeDiggUtils.getLastDispalyTime(context));
        assertEquals("uuid-1", DormelioDeluxeDiggUtils.getUUID(context));
        assertEquals("https://www.gamestudio.example/", DormelioDeluxeDiggUtils.getLastDiggURL(context));
    }

    @Test
    public void appInfoComesFromManifest() {
        // Expects version code 1 and the googleplay channel from this test app's own package.
        assertEquals(1, DormelioDeluxeDiggUtils.getVersionCode(context));
        assertEquals("googleplay", DormelioDeluxeDiggUtils.getInstallChannel(context));
    }
}
