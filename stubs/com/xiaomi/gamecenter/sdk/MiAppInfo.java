package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game service SDK's app settings, not the SDK.
 */
public class MiAppInfo {
    String appId;
    String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
