package com.jj.mySdk.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * This sample used to show how to use display cutout includes:
 *  OPEN full screen model
 */

public class DisplayCutoutDemo {
    private Activity mAc;
    public DisplayCutoutDemo(Activity activity){
        mAc=activity;
    }
    /**
     * open full screen model.
     * 打开全面屏模式
     */
    public void openFullScreenModel() {
        // Must run before the activity sets its content view, because Android rejects window
        // features requested afterwards.
        mAc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = mAc.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mAc.getWindow().setAttributes(lp);
        View decorView = mAc.getWindow().getDecorView();
        // ORs into the current flags so existing visibility settings are kept.
        int flag = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flag |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flag);
    }
}
