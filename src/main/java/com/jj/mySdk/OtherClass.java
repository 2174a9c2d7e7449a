/*
 * Single entry point for the game that forwards lifecycle, login, exit and ad calls to the
 * MiHelper and MiAdHelper singletons. initApp takes the Application and initActivity takes the
 * activity plus the event callback, each passing them on to both helpers. The two interstitial
 * show methods keep per-instance flags that ignore repeat calls for 30 seconds after a show.
 */
package com.jj.mySdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jj.misdk.MiAdHelper;
import com.jj.misdk.MiHelper;

public class OtherClass {
    private int interstitial=0;
    private int interstitialVideo=0;
    private static OtherClass instance;
    /**
     * Creates the shared instance under the class lock. The null check inside the lock stops two
     * racing threads from building two instances.
     */
    private static OtherClass create() {
        synchronized (OtherClass.class) {
            if (instance == null) {
                instance = new OtherClass();
            }
        }
        return instance;
    }
    /**
     * Takes the lock only while the instance is still null; after that it returns the stored
     * object directly.
     */
    public static OtherClass getInstance() {
        if (instance == null) {
            return create();
        }
        return instance;
    }
    /**
     * Initializes MiHelper before MiAdHelper, both with the same Application.
     */
    public void initApp(Application application){
        MiHelper.getInstance().initApp(application);
        MiAdHelper.getInstance().initApp(application);
    }
    public void initActivity(Context context, Activity activity, UmengCallback callback){
        MiHelper.getInstance().init(context,activity);
        MiAdHelper.getInstance().init(context,activity,callback);
    }
    public void setGameIAdListener(iAdListener adListener){
        MiAdHelper.getInstance().setGameIAdListener(adListener);
    }
    public void login() {
        MiHelper.getInstance().login();
    }
    public void realName() {
        MiHelper.getInstance().realName();
    }
    public void exit(Context act) {
        MiHelper.getInstance().exit(act);
    }

    public void onDestroy() {
        MiHelper.getInstance().onDestroy();
        MiAdHelper.getInstance().onDestory();
    }

    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void showBanner(int block, int width, int height) {
        MiAdHelper.getInstance().LooperBanner(block,width,height);
    }

    public void onCloseBanner() {
        MiAdHelper.getInstance().onAdClose();
    }
    //插屏广告
    public void showInterstitial() {
        // A value of 1 means an ad was shown in the last 30000 ms, so calls in that window are
        // ignored. For example, a call at t=0 shows, a call at t=10 s does nothing, and a call
        // after t=30 s shows again.
        if(interstitial==0){
            MiAdHelper.getInstance().showNative();
            interstitial=1;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread; the reset also runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitial=0;
                }
            }, 30000);
        }
    }

    //视频插屏
    public void showInterstitialVideo() {
        // Same 30-second guard as showInterstitial but with its own flag, so the two ad kinds are
        // throttled independently.
        if(interstitialVideo==0){
            MiAdHelper.getInstance().showInterstitialAdVideo();
            interstitialVideo=1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialVideo=0;
                }
            }, 30000);
        }
    }

    public void loadVideo() {
        MiAdHelper.getInstance().loadVideo();
    }

    public void showVideo(RewardAdCallback callback) {
        MiAdHelper.getInstance().showRewardAd(callback);
    }

    public void showNative(int at) {
        MiAdHelper.getInstance().showNative();
    }

    public void closeNative() {
        MiAdHelper.getInstance().closeNative();
    }
}
