package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Xiaomi game service SDK, not the SDK: login answers on the main looper with a
 * stand-in account, and the exit dialog answers with the button pressed.
 */
public class MiCommplatform {
    private static MiCommplatform instance = new MiCommplatform();
    private static int loginCode = MiErrorCode.MI_XIAOMI_LOGIN_SUCCESS;

    public static void Init(Context context, MiAppInfo miAppInfo) {
        Log.i("MiCommplatform", "init " + miAppInfo.appId);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /**
     * A test's own call: the code that the next logins answer with.
     */
    public static void setLoginCode(int code) {
        loginCode = code;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginCode;
        new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(code,
                code == MiErrorCode.MI_XIAOMI_LOGIN_SUCCESS ? new MiAccountInfo("10000") : null));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onExit(MiErrorCode.MI_XIAOMI_EXIT))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(MiErrorCode.MI_XIAOMI_EXIT_CANCEL))
                .show();
    }
}
