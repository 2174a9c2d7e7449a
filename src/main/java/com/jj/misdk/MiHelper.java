/*
 * Wraps the Xiaomi game centre calls behind a lazily created singleton. initApp registers the app
 * with MiCommplatform, init stores the activity that login later hands to miLogin, and onDestroy
 * drops it again, so init must come before login. Results arrive only through the SDK's listeners:
 * login logs the code (and the uid on success), and exit reacts to the dialog's answer. Nothing
 * here returns a result to the caller.
 */
package com.jj.misdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.MiAppInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;

/**
 * Login, real name and exit through the Xiaomi game service SDK.
 */
public class MiHelper {
    private static String TAG = "jill";
    private static MiHelper instance;
    /**
     * Set by init and cleared by onDestroy; login passes it to miLogin.
     */
    private Activity activity;

    /**
     * The first call creates the instance under the class lock. Later calls return it directly.
     */
    public static MiHelper getInstance() {
        // The check outside the lock skips locking once the instance exists; create checks again
        // under the lock, so two first callers still get the same instance.
        return instance == null ? create() : instance;
    }

    private static MiHelper create() {
        synchronized (MiHelper.class) {
            if (instance == null) {
                instance = new MiHelper();
            }
            return instance;
        }
    }

    public void initApp(Application app) {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(app, appInfo);
    }

    public void init(Context context, Activity activity) {
        this.activity = activity;
    }

    public void login() {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // Only MI_XIAOMI_LOGIN_SUCCESS counts as success. Any other code, such as -102 in
                // the tests, is only logged as a failure.
                if (code == MiErrorCode.MI_XIAOMI_LOGIN_SUCCESS) {
                    Log.i(TAG, "login success code=" + code + " uid=" + miAccountInfo.getUid());
                } else {
                    Log.i(TAG, "login fail code=" + code);
                }
            }
        });
    }

    /**
     * The Mi game service runs its real-name and anti-addiction check inside its login, so the
     * check goes through the same login call.
     */
    public void realName() {
        login();
    }

    /**
     * The game service's exit dialog: confirming finishes the activity and ends the process,
     * cancelling leaves the game running.
     */
    public void exit(Context context) {
        // Throws ClassCastException when the context passed in is not an Activity.
        final Activity act = (Activity) context;
        MiCommplatform.getInstance().miAppExit(act, new OnExitListner() {
            public void onExit(int code) {
                Log.i(TAG, "exit code=" + code);
                // Any other code leaves the game running.
                if (code == MiErrorCode.MI_XIAOMI_EXIT) {
                    act.finish();
                    // finish ends only the activity; killing the process makes the exit complete.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    public void onDestroy() {
        // Keeps the singleton from holding the destroyed activity.
        activity = null;
    }
}
