package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Xiaomi ad SDK's banner, not the SDK: shows a placeholder in the given container.
 */
public class BannerAd {
    private View view;

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }

    public void loadAd(String adId, final BannerLoadListener listener) {
        AdStandIn.answer(adId, false, listener::onBannerAdLoadSuccess, listener::onAdLoadFailed);
    }

    public void showAd(Activity activity, ViewGroup container, final BannerInteractionListener listener) {
        view = AdStandIn.placeholder(activity, "Banner 广告", v -> listener.onAdClick(), v -> {
            destroy();
            listener.onAdDismiss();
        });
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
