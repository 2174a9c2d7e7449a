package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game service SDK's exit answer, not the SDK.
 */
public interface OnExitListner {
    void onExit(int code);
}
