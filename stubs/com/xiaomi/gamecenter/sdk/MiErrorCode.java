package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game service SDK's answer codes, not the SDK.
 */
public class MiErrorCode {
    public static final int MI_XIAOMI_LOGIN_SUCCESS = 0;
    public static final int MI_XIAOMI_EXIT = 10001;
    public static final int MI_XIAOMI_EXIT_CANCEL = -1;
}
