package com.dormelio.deluxe;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * The launcher activity: starts the ads and the promotion check, and forwards its lifecycle to
 * the banner.
 */
public class DormelioDeluxeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button is the whole content view, so it is child 0 of android.R.id.content and the
        // banner comes after it.
        Button nextBtn = new Button(this);
        nextBtn.setText("Next");
        nextBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Where the game would show an interstitial.
                DormelioDeluxeAdUtils.showSpotAd();
            }
        });
        setContentView(nextBtn);

        // The banner goes over the content, so the content is set first.
        DormelioDeluxeAdUtils.init(this,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Given the application context, the check holds no reference to this activity through
        // this argument.
        DormelioDeluxeDiggAPI.startDiggApp(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The test only sees "pause" and "resume" logged under the banner's tag, so this must keep
        // reaching the banner's own calls.
        DormelioDeluxeAdmobUtils.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DormelioDeluxeAdmobUtils.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // The ads are released before super.onDestroy(), while the activity is still in place.
        DormelioDeluxeAdUtils.destroy();
        super.onDestroy();
    }
}
