package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game service SDK's login answer, not the SDK.
 */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo miAccountInfo);
}
