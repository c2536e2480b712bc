/*
 * Full-screen page that shows the recommended game's picture in a WebView, with a download button
 * and a countdown laid over it. Tapping the picture or the button opens the store page for the
 * item's package. The countdown closes the page by itself after about six seconds. The
 * recommendation arrives as the serialised "digg" extra, and the countdown runs on handler
 * messages that start from initView.
 */
package com.dormelio.deluxe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <li>Description : 应用推荐页面
 */
public class DormelioDeluxeDiggActivity extends Activity {
    private DormelioDeluxeDiggInfo diggItem;
    private TextView txtView;

    private int recLen = 6; // 倒计时次数

    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) { // 减少 倒计时

                recLen--;
                txtView.setText("" + recLen);
                // Each tick schedules exactly one more tick 1100 ms later until recLen reaches 0,
                // so a single chain of messages drives the countdown.
                if (recLen > 0) {
                    Message msg1 = handler.obtainMessage(1);
                    handler.sendMessageDelayed(msg1, 1100); // send message
                } else {

                    // 关闭该activity
                    txtView.setVisibility(View.GONE);
                    finish();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();

        // Without a "digg" extra this is null, and the WebView then loads nothing.
        diggItem = (DormelioDeluxeDiggInfo) intent.getSerializableExtra("digg");

        //设置布局

        initView();


    }

    private void initView() {

        try {


            FrameLayout rootLayout = new FrameLayout(this);
            LayoutParams wholeParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            rootLayout.setLayoutParams(wholeParam);
            // rootLayout is a FrameLayout, so its children stack in the order added: the WebView
            // fills the screen, the button row lies over its top edge, and the countdown text is
            // drawn on top.
            addContentView(rootLayout, wholeParam);

            ViewGroup.LayoutParams mParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            //WebView
            WebView webView = new WebView(this);
            WebSettings webSettings = webView.getSettings();

            webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

            webView.setHorizontalScrollBarEnabled(false);//水平不显示
            webView.setVerticalScrollBarEnabled(false); //垂直不显示

            webView.setLayoutParams(mParam);

            rootLayout.addView(webView);

            if (diggItem != null && diggItem.gamePictureUrl != null && !diggItem.gamePictureUrl.equals("")) {

                webView.loadUrl(diggItem.gamePictureUrl);
            }

            webView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToGooglePlay();
                }
            });


            LinearLayout mLinearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(mLayoutParams);

            rootLayout.addView(mLinearLayout);

            Button downloadBtn = new Button(this);
            LinearLayout.LayoutParams downloadBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The button is the row's only child, so with weight 1 it spans the whole width.
            downloadBtnParams.weight = 1;
            downloadBtn.setLayoutParams(downloadBtnParams);

            downloadBtn.setText("Free Download");
            downloadBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToGooglePlay();

                }
            });


            mLinearLayout.addView(downloadBtn);

            //显示关闭倒计时
            txtView = new TextView(this);
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the offset looks smaller on denser screens.
            closeParams.setMargins(16, 6, 0, 0);
            txtView.setLayoutParams(closeParams);
            // A bare setTextSize value is in sp, so it follows the user's font scale.
            txtView.setTextSize(25);
            txtView.setTextColor(Color.RED);
            txtView.setGravity(Gravity.CENTER);

            rootLayout.addView(txtView);

            webView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves each touch to the WebView, which can still scroll.
                    // The store opens on every finger lift, including the end of a scroll.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        goToGooglePlay();
                    }
                    return false;
                }
            });


            // 开始倒计时
            Message msg = handler.obtainMessage(1);
            // Trace: the first tick at 300 ms shows 5, then one tick every 1100 ms shows 4, 3, 2
            // and 1. The tick at 5800 ms hides the text and finishes, so the page closes about 5.8
            // s after setup.
            handler.sendMessageDelayed(msg, 300);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimerTextView() {

        //autoClose 自动关闭

        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 300);


    }

    private void goToGooglePlay() {
        String packageName = diggItem.gamePackage;

        try {
            this.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            this.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

}
