/*
 * Callbacks fall into four groups: banner, video, insert (used by the interstitials) and native.
 * Each group has show, click and close. Every group except native also has an error with a code
 * and a message, and video adds onVideoComplate.
 */
package com.jj.mySdk;

/**
 * Implemented by the game and handed in through OtherClass.setGameIAdListener; MiAdHelper reports
 * every ad's show, click, close and error to it.
 */
public interface iAdListener {
    void onBannerClicked();

    void onBannerShow();

    void onBannerClose();

    void onBannerError(int code, String msg);

    void onVideoShow();

    void onVideoClicked();

    void onVideoClose();

    void onVideoError(int code, String msg);

    void onVideoComplate();

    void onInsertClicked();

    void onInsertShow();

    void onInsertClose();

    void onInsertError(int code, String msg);

    void onNativeShow();

    void onNativeClicked();

    void onNativeClose();
}
