package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game service SDK's logged-in account, not the SDK.
 */
public class MiAccountInfo {
    private final String uid;

    MiAccountInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
