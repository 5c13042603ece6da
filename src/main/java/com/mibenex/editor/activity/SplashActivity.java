/*
 * Counts down three seconds on a label, then opens MainActivity and finishes. A static
 * CountDownHandler drives the count: onCreate posts the first message one second out. Each handled
 * message decrements count and reposts itself while count stays positive, and the last one hands
 * navigation to CoreSDK.showThenDoSth. onDestroy clears pending messages to end the chain.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.mibenex.editor.util.Utils;
import com.core.corelibrary_v2.CoreSDK;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SplashActivity extends BaseActivity {

    /**
     * Seconds left: the label shows 3, then 2, then 1, and navigation starts once the count
     * reaches 0, about three seconds after onCreate.
     */
    private int count = 3;
    private TextView countText;
    private CountDownHandler handler;

    private static final int COUNT_TIME_DOWN = 1001;

    @Override
    protected String insertAd() {
        return Constant.SPLASH_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("test", "ClassName--->" + getClass().getName());

        // Logs the signing key hash from Utils.getKeyHashes; like the class name above, it does
        // not affect the flow.
        Log.e("test", "HashKey----->" + Utils.getKeyHashes(this));

        setContentView(R.layout.activity_splash);

        countText = findViewById(R.id.countText);
        countText.setText(getString(R.string.countDown, String.valueOf(count)));

        handler = new CountDownHandler(this);
        handler.sendEmptyMessageDelayed(COUNT_TIME_DOWN, 1000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback of this handler, so no later
        // tick touches the destroyed activity's views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static with a weak reference so pending messages don't keep a destroyed activity alive.
     * onDestroy removes the pending message, so the chain stops when the user leaves.
     */
    private static class CountDownHandler extends Handler {

        private WeakReference<SplashActivity> splashActivity;

        CountDownHandler(SplashActivity activity) {
            splashActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // A cleared reference means the activity is gone; the message is then dropped and no
            // further tick is posted.
            final SplashActivity activity = splashActivity.get();

            if (activity != null) {

                if (msg.what == COUNT_TIME_DOWN) {

                    // The decrement comes before the check, so from 1 the count becomes 0 and the
                    // branch below navigates instead of showing 0.
                    activity.count--;

                    if (activity.count > 0) {

                        activity.countText.setText(activity.getString(R.string.countDown, String.valueOf(activity.count)));
                        sendEmptyMessageDelayed(COUNT_TIME_DOWN, 1000);

                    } else {
                        // No message is posted in this branch, so navigation is requested only
                        // once.
                        CoreSDK.showThenDoSth(activity.insertManager, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                activity.finish();
                                return null;
                            }
                        });
                    }
                }
            }
        }
    }
}
