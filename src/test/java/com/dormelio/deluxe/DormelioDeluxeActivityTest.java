/*
 * Drives the launcher activity under Robolectric and checks what it wires up: a banner over the
 * button content, the promotion screen opened from the local server's file, interstitials shown
 * and reloaded on clicks, and the lifecycle calls reaching the banner. The stub ads classes log
 * their calls, which the tests read through ShadowLog.
 */
package com.dormelio.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DormelioDeluxeActivityTest {

    /**
     * Each test needs digg.url pointed at the local server before the activity starts, since
     * onCreate starts the promotion check.
     */
    @Before
    public void serveDigg() throws Exception {
        DormelioDeluxeDiggServer.start();
    }

    /**
     * Returns only the message texts logged under the tag, in logging order, so whole lists can be
     * compared.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void startAddsBannerAndOpensPromotion() throws Exception {
        DormelioDeluxeActivity activity = Robolectric.setupActivity(DormelioDeluxeActivity.class);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Index 1 because the button was set as content first, so the banner is expected after it.
        AdView banner = (AdView) content.getChildAt(1);
        assertEquals(DormelioDeluxeAdmobUtils.ADMOB_BANNER_ID, banner.getAdUnitId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        // The stub AdSize keeps the width it is made with, so this checks that 411 from the w411dp
        // qualifier was passed in.
        assertEquals(411, banner.getAdSize().getWidth());
        assertEquals("loadAd", logs("AdView").get(0));

        Intent digg = DormelioDeluxeDiggServer.nextStartedActivity(5000);
        assertEquals(DormelioDeluxeDiggActivity.class.getName(), digg.getComponent().getClassName());
        assertEquals("com.gamestudio.kingsaga",
                ((DormelioDeluxeDiggInfo) digg.getSerializableExtra("digg")).gamePackage);
    }

    @Test
    public void clickShowsLoadedInterstitialAndRequestsNext() throws Exception {
        DormelioDeluxeActivity activity = Robolectric.setupActivity(DormelioDeluxeActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Runs the load that the stub InterstitialAd posted to the main looper, so an ad is ready
        // before the first click.
        shadowOf(Looper.getMainLooper()).idle();

        content.getChildAt(0).performClick();
        assertEquals(List.of("The ad was shown."), logs("TAG"));

        // The next ad loads while the shown one is on screen; closing that one keeps the new ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        content.getChildAt(0).performClick();
        assertEquals(List.of("The ad was shown.", "The ad was dismissed.", "The ad was shown."),
                logs("TAG"));
        assertNotNull(DormelioDeluxeDiggServer.nextStartedActivity(5000));
    }

    @Test
    public void lifecycleReachesBanner() throws Exception {
        ActivityController<DormelioDeluxeActivity> controller =
                Robolectric.buildActivity(DormelioDeluxeActivity.class).setup();
        // Drops the loadAd entry from setup, leaving only the lifecycle calls in the log.
        ShadowLog.clear();

        controller.pause().resume().destroy();
        assertEquals(List.of("pause", "resume", "destroy"), logs("AdView"));
        assertNotNull(DormelioDeluxeDiggServer.nextStartedActivity(5000));
    }
}
