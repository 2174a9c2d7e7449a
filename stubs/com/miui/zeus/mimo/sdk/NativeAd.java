package com.miui.zeus.mimo.sdk;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xiaomi ad SDK's native ad, not the SDK: a load answers with the NativeAdData
 * handed in for its ad id through setAd, and with no fill when none was.
 */
public class NativeAd {
    private static final Map<String, NativeAdData> ADS = new HashMap<>();
    private View adView;

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    /**
     * A test's or run's own call: the ad that loads of this ad id answer with; null means no fill.
     */
    public static void setAd(String adId, NativeAdData nativeAdData) {
        ADS.put(adId, nativeAdData);
    }

    public void load(String adId, final NativeAdLoadListener listener) {
        final NativeAdData data = ADS.get(adId);
        AdStandIn.answer(adId, data == null, () -> listener.onAdLoadSuccess(data), listener::onAdLoadFailed);
    }

    public void registerAdView(View view, final NativeAdInteractionListener listener) {
        adView = view;
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onAdShow();
    }

    public void destroy() {
        if (adView != null) {
            adView.setOnClickListener(null);
            adView = null;
        }
    }
}
