package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Xiaomi ad SDK, not the SDK: what its stand-in ad classes share. Loads answer on
 * the main looper, and shown ads are a plain placeholder block with a close button.
 */
public class AdStandIn {
    private static boolean failNextLoad;

    /**
     * A test's or run's own call: the next load of any kind answers onAdLoadFailed.
     */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    private static boolean takeFailure() {
        boolean fail = failNextLoad;
        failNextLoad = false;
        return fail;
    }

    interface Failure {
        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /**
     * Answers a load on the main looper: a failure when there is no fill or a test asked for one.
     */
    static void answer(final String adId, boolean noFill, final Runnable success, final Failure failure) {
        final boolean fail = takeFailure() || noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                failure.onAdLoadFailed(-1, "no fill: " + adId);
            } else {
                success.run();
            }
        });
    }

    /**
     * A solid block with a word that reports a click, beside a close button.
     */
    static View placeholder(Context context, String word, View.OnClickListener onClick, View.OnClickListener onClose) {
        TextView ad = new TextView(context);
        ad.setText(word);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        ad.setGravity(Gravity.CENTER);
        ad.setPadding(48, 24, 48, 24);
        ad.setOnClickListener(onClick);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(onClose);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.DKGRAY);
        layout.addView(ad);
        layout.addView(close);
        return layout;
    }
}
