package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the Xiaomi ad SDK's interstitial, not the SDK: shows a placeholder in a dialog.
 */
public class InterstitialAd {
    private Dialog dialog;

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdRequestSuccess();
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }

    public void loadAd(String adId, final InterstitialAdLoadListener listener) {
        AdStandIn.answer(adId, false, listener::onAdLoadSuccess, listener::onAdLoadFailed);
    }

    public void show(Activity activity, final InterstitialAdInteractionListener listener) {
        destroy();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(AdStandIn.placeholder(activity, "插屏广告", v -> listener.onAdClick(), v -> {
            destroy();
            listener.onAdClosed();
        }));
        dialog.show();
        listener.onAdShow();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
