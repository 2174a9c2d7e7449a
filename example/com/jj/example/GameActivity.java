/*
 * Shows the order in which a game drives the library: the application is handed in first, then the
 * activity, then the ad listener, and only after that come login and the ad requests. Every
 * callback from iAdListener and UmengCallback just prints one line prefixed with "game:", so the
 * console shows what the library reported and in what order.
 */
package com.jj.example;

import android.app.Activity;
import android.os.Bundle;

import com.jj.mySdk.OtherClass;
import com.jj.mySdk.RewardAdCallback;
import com.jj.mySdk.UmengCallback;
import com.jj.mySdk.iAdListener;

import java.util.Map;

/**
 * A game's side of the library: it starts the SDKs, logs in, shows a banner and a reward video,
 * and prints what the library reports back.
 */
public class GameActivity extends Activity implements iAdListener, UmengCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtherClass sdk = OtherClass.getInstance();
        sdk.initApp(getApplication());
        // The third argument receives Umeng events; the tests pass a lambda in its place.
        sdk.initActivity(this, this, this);
        // Set before showBanner and showVideo so that their show, click, close and error reports
        // reach this activity.
        sdk.setGameIAdListener(this);
        sdk.login();
        // The first argument picks the banner's edge: in the tests 0 places it at the top and 1 at
        // the bottom, both centred horizontally.
        sdk.showBanner(1, 300, 300);
        // This reward callback is separate from the listener; in the tests one watched video both
        // runs onRewarded here and reports onVideoComplate to the listener.
        sdk.showVideo(new RewardAdCallback() {
            public void onRewarded() {
                print("reward: onRewarded");
            }
        });
    }

    private static void print(String line) {
        System.out.println("game: " + line);
    }

    /**
     * The map is printed through its toString; in the tests it carries a "key" entry and a "value"
     * entry.
     */
    public void umengEvent(String eventName, Map<String, Object> map) {
        print("umengEvent " + eventName + " " + map);
    }

    public void onBannerClicked() {
        print("onBannerClicked");
    }

    public void onBannerShow() {
        print("onBannerShow");
    }

    public void onBannerClose() {
        print("onBannerClose");
    }

    public void onBannerError(int code, String msg) {
        print("onBannerError " + code + " " + msg);
    }

    public void onVideoShow() {
        print("onVideoShow");
    }

    public void onVideoClicked() {
        print("onVideoClicked");
    }

    public void onVideoClose() {
        print("onVideoClose");
    }

    public void onVideoError(int code, String msg) {
        print("onVideoError " + code + " " + msg);
    }

    public void onVideoComplate() {
        print("onVideoComplate");
    }

    public void onInsertClicked() {
        print("onInsertClicked");
    }

    public void onInsertShow() {
        print("onInsertShow");
    }

    public void onInsertClose() {
        print("onInsertClose");
    }

    public void onInsertError(int code, String msg) {
        print("onInsertError " + code + " " + msg);
    }

    public void onNativeShow() {
        print("onNativeShow");
    }

    public void onNativeClicked() {
        print("onNativeClicked");
    }

    public void onNativeClose() {
        print("onNativeClose");
    }
}
