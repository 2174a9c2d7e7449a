/*
 * Asks PackageManager for this app's own package info.
 */
package com.jj.mySdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads facts about the app that hosts the library.
 */
public class AppUtil {
    /**
     * The app's version code, or 0 when its package info can't be read.
     */
    public static long getAppVersionCode(Context context) {
        try {
            // getLongVersionCode needs API 28 and combines the major version and the version code
            // into one long.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
