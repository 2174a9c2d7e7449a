package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi ad SDK's entry point, not the SDK: init answers onSuccess on the main
 * looper.
 */
public class MiMoNewSdk {
    public static void init(Context context, String appId, String appKey, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        if (config.debug) {
            Log.d("MiMoNewSdk", "init " + appId + (config.staging ? " (staging)" : ""));
        }
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }
}
