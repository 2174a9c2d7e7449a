package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the Xiaomi ad SDK's init listener, not the SDK.
 */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errCode);
}
