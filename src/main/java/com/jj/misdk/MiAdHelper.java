/*
 * Wraps the ad SDK for one host activity. It initialises the SDK, then loads and shows banner,
 * interstitial, reward-video and self-rendered native ads, and forwards ad events to a game
 * listener and to an analytics callback. The analytics callback gets an event name and a one-entry
 * action map. One shared instance holds the activity, context, callbacks and the current ad object
 * of each kind, so each show call replaces or reuses the object of its kind. Callers run initApp
 * with the Application, set the game listener, then call init with the activity, which also
 * preloads one reward video. Most work is posted to the UI thread, while the banner rotation and
 * the image downloads run on their own threads.
 */
package com.jj.misdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.mySdk.RewardAdCallback;
import com.jj.mySdk.UmengCallback;
import com.jj.mySdk.iAdListener;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * All ad paths read and replace the fields below, and getInstance hands out one lazily created
 * instance so every caller sees the same ad objects and callbacks.
 */
public class MiAdHelper {
    private static String TAG = "jill";
    private static MiAdHelper instance;
    //----------
    private int screenWidth = 0;
    private Context context;
    private Activity activity;
    /**
     * Volatile because the rotation thread in LooperBanner reads it while the UI thread
     * (onAdDismiss) and the caller's thread (bannerDismiss, onDestory) clear it.
     */
    private static volatile boolean isBannerShow=true;
    /**
     * Set only by init, and UmengEvent calls it directly for every event, so init must run before
     * any ad callback fires.
     */
    private UmengCallback umengCallback;
    //-------------
    private iAdListener iAdListener;
    private FrameLayout mContainer;		//store native view
    protected Application app;
    protected static String splashId = "";
    protected static String mainActivityName = "";
    /**
     * Reads instance without the lock and only takes the lock in create when it is still null, so
     * later calls skip synchronisation.
     */
    public static MiAdHelper getInstance() {
        return instance == null ? create() : instance;
    }

    /**
     * Checks again inside the lock so two threads that both saw null still end up with the same
     * instance.
     */
    private static MiAdHelper create() {
        synchronized (MiAdHelper.class) {
            if (instance == null) {
                instance = new MiAdHelper();
            }
            return instance;
        }
    }


    /**
     * Initialises the ad SDK with the Application, with debug logging and the staging environment
     * both off. The result only arrives in the listener below, and no load method in this class
     * waits for it.
     */
    public void initApp(Application app) {
        this.app = app;
        //初始化
        String appId = "YOUR_MIMO_APP_ID";
        String appKey = "我爱收球球";
        MiMoNewSdk.init(app,appId, appKey, new MIMOAdSdkConfig.Builder()
                .setDebug(false)//日志开关
                .setStaging(false)//测试环境开关
                .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess()
                    {
                        Log.d(TAG, "mediation config init success");
                    }

                    // The error code is dropped. Nothing retries or records the failure, so later
                    // loads run as if init had succeeded.
                    @Override
                    public void onFailed(int errCode)
                    {
                    }
                });
    }

    private NativeAd mNativeAd;
    private BannerAd mBannerAd;
    private InterstitialAd mInterstitialAd;
    private RewardVideoAd mRewardVideoAd;
    /**
     * One listener object serves every banner that showBanner creates, so each rotation's banner
     * reports through the same callbacks.
     */
    private BannerAd.BannerInteractionListener mBannerInteractionListener = new BannerAd.BannerInteractionListener() {
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
            UmengEvent("banner","onAdClicked");
            iAdListener.onBannerClicked();
        }

        public void onAdShow() {
            UmengEvent("banner","onAdShow");
            Log.d(TAG, "onAdShow");
            iAdListener.onBannerShow();
		}

        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
            UmengEvent("banner","onAdClose");
            iAdListener.onBannerClose();
            // Clearing the flag ends the rotation loop. After 32 s a new loop starts, always at
            // the bottom (block 1) with 300 by 300, whatever values the first loop used, unless
            // bannerDismiss or onDestory cancels it first.
            isBannerShow=false;
//            1秒=1000
            bannerHandler.postDelayed(new Runnable() {
                public void run() {
                    LooperBanner(1,300,300);
                }
            },32*1000);
        }

        public void onRenderSuccess() {
            Log.d(TAG, "onRenderSuccess");
        }

        // Render failures go to the game listener with the SDK's code and message. Load failures
        // in showBanner are only logged and counted, not forwarded.
        public void onRenderFail(int errorCode, String errorMsg) {
            Log.e(TAG, "onRenderFail errorCode " + errorCode + " errorMsg " + errorMsg);
            UmengEvent("banner","onAdFail");
            iAdListener.onBannerError(errorCode,errorMsg);
        }
    };
    /**
     * Holds the restart that onAdDismiss schedules, so that bannerDismiss and onDestory can cancel it.
     */
    private Handler bannerHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the callback from the latest showRewardAd, and onReward calls it. A video shown
     * through showVideo alone reports to whatever callback was stored last.
     */
    private RewardAdCallback rewardAdCallback;

    /**
     * Replaces the listener for all ad kinds at once, including for ads already showing.
     */
    public void setGameIAdListener(iAdListener iAdListener) {
        this.iAdListener = iAdListener;
    }

    /**
     * Created by the first showBanner and added to the activity's content. Its top or bottom
     * placement is fixed at that moment, and only bannerDismiss nulling it lets a later call pick
     * a new side.
     */
    ViewGroup adFrameLayout;
    /**
     * Set by the preload in loadVideo and cleared when showRewardAd shows that video, and it decides
     * whether showRewardAd shows at once or loads first.
     */
    private boolean adLoad =false;
    /**
     * Shared by the preloaded video from loadVideo and the on-demand one from showVideo, since
     * both show through rewardAdShow.
     */
    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {


        public void onAdPresent() {
            Log.i(TAG, "onAdPresent");
            UmengEvent("video","onAdShow");
            iAdListener.onVideoShow();
        }

        public void onAdClick() {
            Log.i(TAG, "onAdClick");
            UmengEvent("video","onAdClick");
            iAdListener.onVideoClicked();
        }

        public void onAdDismissed() {
            Log.i(TAG, "onAdDismissed");//广告结束关闭
            UmengEvent("video","onAdClose");
            iAdListener.onVideoClose();
        }

        // The SDK gives a string code here, so the game listener gets 0 as the numeric code and
        // the string as the message.
        public void onAdFailed(String errorCode) {
            Log.i(TAG, "onAdFailed");
            UmengEvent("video","onAdFail");
            iAdListener.onVideoError(0,errorCode);//广告失败
        }

        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");

        }

        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");//暂停播放
        }

        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");//播放完成
        }

        @Override
        public void onVideoSkip() {

        }

        public void onPicAdEnd() {
            Log.i(TAG, "onPicAdEnd");
        }

        // The reward callback runs first, then the analytics event, then the game listener's
        // completion call.
        public void onReward() {
            Log.i(TAG, "onReward");
            rewardAdCallback.onRewarded();
            UmengEvent("video","onRewarded");
            iAdListener.onVideoComplate();//广告播放完成
        }
    };

    /**
     * Stores the callbacks and activity that every other method reads, so it must precede any show
     * call. The context also has to be an Activity, because the native methods cast it to one to
     * reach runOnUiThread.
     */
    public void init(Context context ,Activity activity,UmengCallback umengCallback){
        this.umengCallback=umengCallback;
        this.activity =activity;
        this.context = context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts the thread policy for the thread that calls init, so blocking
            // network reads on it raise no StrictMode violation.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        screenWidth = activity. getWindowManager().getDefaultDisplay().getWidth();
        // Preloads one reward video so the first showRewardAd can show it without waiting for a
        // load.
        loadVideo();
    }
    /***
     * Banner轮播 block 0 上 1 下 width 宽度  height 高度
     */
    public void LooperBanner(final int block , final int width , final int height){
        new Thread(new Runnable() {
            public void run() {
                // Setting the flag here makes a call after bannerDismiss start rotating again.
                isBannerShow=true;
                while(isBannerShow){
                    try {
                        showBanner(block,width,height);
                        // Sleeping after the show means a cleared flag only ends the loop once the
                        // current 32 s wait is over.
                        Thread.sleep(1000*32);
                        Log.i(TAG,"banner load");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /***
     * banner block 0 上 1下 width 宽度  height 高度
     */
    public void showBanner(final int block , final int width , final int height){
        Log.i(TAG,"miAdsdk--->"+activity);
        if (activity == null) {
            Log.i(TAG,"ad init fail");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The previous banner is destroyed before a new one is made, so each rotation
                // holds at most one live banner object.
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                }
                mBannerAd = new BannerAd();
                // The container is built only when none exists, so block decides the gravity only
                // on the first call after startup or after bannerDismiss.
                if (adFrameLayout == null){
                    adFrameLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if(block==0){
                        layoutParams.gravity= Gravity.CENTER_HORIZONTAL |Gravity.TOP;
                    }else{
                        layoutParams.gravity= Gravity.CENTER_HORIZONTAL |Gravity.BOTTOM;
                    }
                    activity.addContentView(adFrameLayout, layoutParams);
                }
                // showAd is called from the load callback, so nothing appears until the load
                // succeeds. A failed load leaves the old banner destroyed and the container
                // without a new ad.
                mBannerAd.loadAd("YOUR_BANNER_AD_ID", new BannerAd.BannerLoadListener() {
                    public void onBannerAdLoadSuccess() {
                        UmengEvent("banner","onAdLoadSuccess");
                        mBannerAd.showAd(activity, adFrameLayout, mBannerInteractionListener);
                    }

                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        Log.e(TAG, "errorCode " + errorCode + " errorMsg " + errorMsg);
                        UmengEvent("banner","onAdLoadFail");
                    }
                });
            }
        });
    }


    /***
     * 插屏
     */
    public void showInterstitialAd(){
        if (activity == null) {
            Log.i(TAG,"ad init fail");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {

                // One interstitial object is reused across calls, including by
                // showInterstitialAdVideo. Each call starts a fresh load on it.
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd();
                }
                mInterstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID", new InterstitialAd.InterstitialAdLoadListener() {
                    public void onAdLoadSuccess() {
                        UmengEvent("Interstitial","onAdLoadSuccess");
                        showInterstitial(mInterstitialAd);
                    }

                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        Log.i(TAG,"onAdLoadFailed-->"+errorCode+"/"+errorMsg);
                        UmengEvent("Interstitial","onAdLoadFail");
                    }

                    public void onAdRequestSuccess() {
                    }
                });
            }
        });
    }

    /**
     * Forwards the interstitial's click, show, close and render-failure callbacks to the game
     * listener and to analytics.
     */
    protected void showInterstitial(InterstitialAd interstitialAd){
        interstitialAd.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            public void onAdClick() {
                UmengEvent("Interstitial","onAdClicked");

                iAdListener.onInsertClicked();
            }

            public void onAdShow() {
                UmengEvent("Interstitial","onAdShow");
                iAdListener.onInsertShow();
            }

            public void onAdClosed() {
                UmengEvent("Interstitial","onAdClose");
                iAdListener.onInsertClose();
            }

            public void onRenderFail(int errorCode, String errorMsg) {
                Log.i(TAG,"onRenderFail-->"+errorCode+"/"+errorMsg);
                UmengEvent("Interstitial","onAdFail");
                iAdListener.onInsertError(errorCode,errorMsg);
            }

            // onVideoStart reports the same show event as onAdShow, and onVideoEnd the same close
            // event as onAdClosed, so the listener should cope with both for one ad.
            public void onVideoStart() {
                UmengEvent("Interstitial","onAdShow");
                iAdListener.onInsertShow();
            }

            public void onVideoEnd() {
                UmengEvent("Interstitial","onAdClose");
                iAdListener.onInsertClose();
            }

            public void onVideoPause() {

            }

            public void onVideoResume() {

            }

        });
    }
    /***
     * 插屏视频
     */
    public void showInterstitialAdVideo(){
        if (activity == null) {
            Log.i(TAG,"ad init fail");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd();
                }
                mInterstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID", new InterstitialAd.InterstitialAdLoadListener() {
                    public void onAdLoadSuccess() {
                        UmengEvent("InterstitialVideo","onAdLoadSuccess");
                        showInterstitialVideo(mInterstitialAd);
                    }

                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        Log.i(TAG,"onAdLoadFailed-->"+errorCode+"/"+errorMsg);
                        UmengEvent("InterstitialVideo","onAdLoadFail");
                    }

                    public void onAdRequestSuccess() {
                    }
                });
            }
        });
    }

    /**
     * Mirrors showInterstitial with the "InterstitialVideo" event name, including the duplicate
     * show and close reports from the video callbacks.
     */
    protected void showInterstitialVideo(InterstitialAd interstitialAd){
        interstitialAd.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            public void onAdClick() {
                UmengEvent("InterstitialVideo","onAdClicked");
                iAdListener.onInsertClicked();
            }

            public void onAdShow() {
                UmengEvent("InterstitialVideo","onAdShow");
                iAdListener.onInsertShow();
            }

            public void onAdClosed() {
                UmengEvent("InterstitialVideo","onAdClose");
                iAdListener.onInsertClose();
            }

            public void onRenderFail(int errorCode, String errorMsg) {
                Log.i(TAG,"onRenderFail-->"+errorCode+"/"+errorMsg);
                UmengEvent("InterstitialVideo","onAdFail");
                iAdListener.onInsertError(errorCode,errorMsg);
            }

            public void onVideoStart() {
                UmengEvent("InterstitialVideo","onAdShow");
                iAdListener.onInsertShow();
            }

            public void onVideoEnd() {
                UmengEvent("InterstitialVideo","onAdClose");
                iAdListener.onInsertClose();
            }

            public void onVideoPause() {

            }

            public void onVideoResume() {

            }

        });
    }

    /***
     * 加载视频
     */
    public void loadVideo() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mRewardVideoAd == null) {
                    mRewardVideoAd = new RewardVideoAd();
                }
                mRewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID", new RewardVideoAd.RewardVideoLoadListener() {

                    public void onAdRequestSuccess() {
                        Log.i(TAG, "onAdRequestSuccess");
                    }

                    // Only marks the video as ready. Showing it is left to showRewardAd.
                    public void onAdLoadSuccess() {
                        Log.i(TAG, "onAdLoadSuccess");
                        adLoad =true;
                    }

                    // Clears the flag so showRewardAd falls back to loading through showVideo.
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                        UmengEvent("video","onAdLoadFailed");
                        adLoad =false;
                    }


                });
            }
        });
    }

    /***
     * 显示观看视频广告
     */
    public void showRewardAd(RewardAdCallback rewardAdCallback){
        this.rewardAdCallback=rewardAdCallback;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // For example, right after init's preload succeeds adLoad is true, so the first
                // call clears it and shows at once. A second call finds it false and loads a new
                // video before showing.
                if(adLoad){
                    adLoad =false;
                    rewardAdShow();
                }else{
                    showVideo();
                }
            }
        });
    }

    /***
     * video
     */

    public void showVideo() {
        if (activity == null) {
            Log.i(TAG,"ad init fail");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mRewardVideoAd == null) {
                    mRewardVideoAd = new RewardVideoAd();
                }
                mRewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID", new RewardVideoAd.RewardVideoLoadListener() {

                    public void onAdRequestSuccess() {
                        Log.i(TAG, "onAdRequestSuccess");
                    }

                    public void onAdLoadSuccess() {
                        Log.i(TAG, "onAdLoadSuccess");
                        UmengEvent("video","onAdLoadSuccess");
                        rewardAdShow();
                    }

                    // Load failure is reported to the game listener with code 0 and a fixed
                    // message, since there is no video to show.
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                        UmengEvent("video","onAdLoadFailed");
                        iAdListener.onVideoError(0,"load  fail");
                    }
                });
            }
        });
    }

    /***
     * video显示
     */
    private void rewardAdShow( ) {
        mRewardVideoAd.showAd(activity, mRewardVideoInteractionListener);
    }


    /**
     * 原生广告自渲染  0:大图    1:小图  2:组图
     */
    private int nativeStyle = 0;//0:大图    1:小图  2:组图
    View nativeView ;

    /**
     * Tears down any previous native ad and container, picks one of three native ad ids and
     * layouts at random (or an interstitial), and inflates the layout. On load success it fills
     * and shows the view through showNativeAd320X210.
     */
    public void showNative() {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // The old ad is destroyed and the container emptied and dropped, so each call
                // builds from nothing.
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                if (mContainer != null) {
                    mContainer.removeAllViews();
                    mContainer = null;
                }
                if (mNativeAd == null){
                    mNativeAd = new NativeAd();// 创建Native实例
                }
                // A new container is added centred over the activity's content every time this
                // runs, since the one above was set to null.
                if (mContainer == null) {
                    mContainer = new FrameLayout(context);//创建原生广告展示view
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity= Gravity.CENTER;
                    activity.addContentView(mContainer, layoutParams);
                }
                // roll is uniform over 0 to 99, so the split is 41 values for the large image
                // (0–40), 20 for small (41–60), 20 for multi-image (61–80) and the remaining 19
                // (81–99) for an interstitial. That is 41%, 20%, 20% and 19%.
                int roll = new Random().nextInt(100);
                String adId="";
                // Names resolved at run time by getLayoutResId, so each must match a layout
                // resource in the activity's package.
                String layoutName="";
                // nativeStyle is set here, before the load starts, because showNativeAd320X210 reads
                // it later to choose between the single-image and three-image layout.
                if(roll>=0 && roll<=40){
                    nativeStyle =0;//大图
                    adId="YOUR_NATIVE_LARGE_AD_ID";
                    layoutName="native_large_1_image_portrait";
                }else if( 40 < roll && roll <= 60 ){
                    nativeStyle = 1;//小图
                    adId="YOUR_NATIVE_SMALL_AD_ID";
                    layoutName="native_small_1_image_portrait";
                }else if( 60 < roll && roll <= 80 ){
                    nativeStyle =2;
                    adId="YOUR_NATIVE_MULTIPLE_AD_ID";
                    layoutName="native_multiple_image_portrait";
                }else{
                    // This path resets nativeStyle to 0 and returns before any native view is inflated
                    // or loaded. The container added above stays empty.
                    showInterstitialAd();
                    nativeStyle =0;
                    return;
                }
                // The view is inflated before the load starts, so the success callback only has to
                // fill it. A close in the meantime nulls it and makes the fill return early.
                nativeView = LayoutInflater.from(activity).inflate(getLayoutResId(layoutName), null);
                mNativeAd.load(adId,new NativeAd.NativeAdLoadListener() {
                    public void onAdLoadSuccess(final NativeAdData nativeAdData) {
                        if (nativeAdData == null) {
                            Log.e(TAG, "onAdLoadSuccess nativeAdData is null");
                            return;
                        }
                        Log.d(TAG, "onAdLoadSuccess");
                        UmengEvent("native","onAdLoadSuccess");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                String result = "广告标题:" + nativeAdData.getTitle() + "\n" +
                                        "广告描述:" + nativeAdData.getDesc() + "\n" +
                                        "广告主图:" + nativeAdData.getImageList() + "\n" +
                                        "广告标识:" + nativeAdData.getAdMark() + "\n" +
                                        "操作按钮文案:" + nativeAdData.getButtonText() + "\n" +
                                        "广告图标:" + nativeAdData.getIconUrl() + "\n" +
                                        "视频地址:" + nativeAdData.getVideoUrl() + "\n" +
                                        "广告类别:" + nativeAdData.getAdStyle() + getAdStyleName(nativeAdData.getAdStyle()) + "\n" +
                                        "广告类型:" + nativeAdData.getAdType() + getAdTypeName(nativeAdData.getAdType()) + "\n" ;
                                Log.d(TAG,result);
                                // Clears the container before adding the view so a repeated
                                // success never stacks two ad views.
                                if (mContainer != null) {
                                    mContainer.removeAllViews();
                                    mContainer.addView(nativeView);//添加原生广告的view到容器view
                                }
                                showNativeAd320X210(nativeAdData);
                            }
                        });
                    }

                    // A failed load here is only logged and counted. Unlike showXiaoNative,
                    // nothing falls back.
                    public void onAdLoadFailed(int errorCode, String errorMessage) {
                        Log.d(TAG, "onAdLoadFailed:"+errorCode+"/"+errorMessage);
                        UmengEvent("native","onAdLoadFailed");
                    }
                });
            }
        });
    }


    /**
     * Loads the small-image ad id into the large-image layout, so it sets nativeStyle to 0 for
     * showNativeAd320X210 whatever the last showNative picked.
     */
    public void showXiaoNative() {
        ((Activity)context).runOnUiThread(new Runnable() {
            // Same teardown and container setup as showNative, but with a fixed ad id, so no
            // random choice and no interstitial path here.
            public void run() {
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                if (mContainer != null) {
                    mContainer.removeAllViews();
                    mContainer = null;
                }
                if (mNativeAd == null){
                    mNativeAd = new NativeAd();// 创建Native实例
                }
                if (mContainer == null) {
                    mContainer = new FrameLayout(context);//创建原生广告展示view
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity= Gravity.CENTER;
                    activity.addContentView(mContainer, layoutParams);
                }
                String layoutName="native_large_1_image_portrait";
                nativeStyle =0;
                nativeView = LayoutInflater.from(activity).inflate(getLayoutResId(layoutName), null);
                mNativeAd.load("YOUR_NATIVE_SMALL_AD_ID",new NativeAd.NativeAdLoadListener() {
                    public void onAdLoadSuccess(final NativeAdData nativeAdData) {
                        if (nativeAdData == null) {
                            Log.e(TAG, "onAdLoadSuccess nativeAdData is null");
                            return;
                        }
                        Log.d(TAG, "onAdLoadSuccess");
                        UmengEvent("native","onAdLoadSuccess");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                String result = "广告标题:" + nativeAdData.getTitle() + "\n" +
                                        "广告描述:" + nativeAdData.getDesc() + "\n" +
                                        "广告主图:" + nativeAdData.getImageList() + "\n" +
                                        "广告标识:" + nativeAdData.getAdMark() + "\n" +
                                        "操作按钮文案:" + nativeAdData.getButtonText() + "\n" +
                                        "广告图标:" + nativeAdData.getIconUrl() + "\n" +
                                        "视频地址:" + nativeAdData.getVideoUrl() + "\n" +
                                        "广告类别:" + nativeAdData.getAdStyle() + getAdStyleName(nativeAdData.getAdStyle()) + "\n" +
                                        "广告类型:" + nativeAdData.getAdType() + getAdTypeName(nativeAdData.getAdType()) + "\n" ;
                                Log.d(TAG,result);
                                if (mContainer != null) {
                                    mContainer.removeAllViews();
                                    mContainer.addView(nativeView);//添加原生广告的view到容器view
                                }
                                showNativeAd320X210(nativeAdData);
                            }
                        });
                    }

                    // On failure it tries showSanNative, whose own failure shows an interstitial.
                    // The chain is small id, then multi-image id, then interstitial, and this step
                    // records no analytics event for its failure.
                    public void onAdLoadFailed(int errorCode, String errorMessage) {
                        Log.d(TAG, "onAdLoadFailed:"+errorCode+"/"+errorMessage);
                        showSanNative();
                    }
                });
            }
        });
    }

    /**
     * Like showXiaoNative, this inflates the large-image layout and sets nativeStyle to 0.
     */
    public void showSanNative() {
        ((Activity)context).runOnUiThread(new Runnable() {
            // Third step of the fallback chain that showXiaoNative starts, loading the multi-image
            // ad id.
            public void run() {
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                if (mContainer != null) {
                    mContainer.removeAllViews();
                    mContainer = null;
                }
                if (mNativeAd == null){
                    mNativeAd = new NativeAd();// 创建Native实例
                }
                if (mContainer == null) {
                    mContainer = new FrameLayout(context);//创建原生广告展示view
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity= Gravity.CENTER;
                    activity.addContentView(mContainer, layoutParams);
                }
                String layoutName="native_large_1_image_portrait";
                nativeStyle =0;
                nativeView = LayoutInflater.from(activity).inflate(getLayoutResId(layoutName), null);
                mNativeAd.load("YOUR_NATIVE_MULTIPLE_AD_ID",new NativeAd.NativeAdLoadListener() {
                    public void onAdLoadSuccess(final NativeAdData nativeAdData) {
                        if (nativeAdData == null) {
                            Log.e(TAG, "onAdLoadSuccess nativeAdData is null");
                            return;
                        }
                        Log.d(TAG, "onAdLoadSuccess");
                        UmengEvent("native","onAdLoadSuccess");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                String result = "广告标题:" + nativeAdData.getTitle() + "\n" +
                                        "广告描述:" + nativeAdData.getDesc() + "\n" +
                                        "广告主图:" + nativeAdData.getImageList() + "\n" +
                                        "广告标识:" + nativeAdData.getAdMark() + "\n" +
                                        "操作按钮文案:" + nativeAdData.getButtonText() + "\n" +
                                        "广告图标:" + nativeAdData.getIconUrl() + "\n" +
                                        "视频地址:" + nativeAdData.getVideoUrl() + "\n" +
                                        "广告类别:" + nativeAdData.getAdStyle() + getAdStyleName(nativeAdData.getAdStyle()) + "\n" +
                                        "广告类型:" + nativeAdData.getAdType() + getAdTypeName(nativeAdData.getAdType()) + "\n" ;
                                Log.d(TAG,result);
                                if (mContainer != null) {
                                    mContainer.removeAllViews();
                                    mContainer.addView(nativeView);//添加原生广告的view到容器view
                                }
                                showNativeAd320X210(nativeAdData);
                            }
                        });
                    }

                    // Last fallback: an interstitial replaces the native ad.
                    public void onAdLoadFailed(int errorCode, String errorMessage) {
                        Log.d(TAG, "onAdLoadFailed:"+errorCode+"/"+errorMessage);
                        showInterstitialAd();
                    }
                });
            }
        });
    }


    /**
     * Fills the inflated native view from the ad data, sets up a close button that appears after 3
     * s, and registers the view with mNativeAd so the SDK reports show and click through
     * mNativeAdInteractionListener.
     */
    public void showNativeAd320X210(final NativeAdData nativeAdData) {
        // closeNative or the close button dropped the view while the load was in flight.
        if (nativeView == null) {
            return;
        }
        // With no images the view is hidden and the case is counted as a load failure, with no
        // show reported.
        if(nativeAdData.getImageList()==null || nativeAdData.getImageList().size()<=0 ){
            nativeView.setVisibility(View.GONE);
            UmengEvent("native","onAdLoadFailed");
            return;
        }
        // Style 2 fills three image views from list indices 0, 1 and 2. Every other style fills
        // one view from index 0.
        if(nativeStyle==2){//组图
            ImageView iconImageView1 = nativeView.findViewById(getIdResId("view_icon1"));
            // getBitmap does blocking network I/O, so setImageFromUrl runs it on its own thread.
            setImageFromUrl(iconImageView1, nativeAdData.getImageList().get(0));

            ImageView iconImageView2 = nativeView.findViewById(getIdResId("view_icon2"));
            setImageFromUrl(iconImageView2, nativeAdData.getImageList().get(1));

            ImageView iconImageView3 = nativeView.findViewById(getIdResId("view_icon3"));
            setImageFromUrl(iconImageView3, nativeAdData.getImageList().get(2));
        }else{
            ImageView iconImageView = nativeView.findViewById(getIdResId("view_icon"));
            setImageFromUrl(iconImageView, nativeAdData.getImageList().get(0));
        }
        // The title and the ad mark are set from the data no matter which layout was inflated, so
        // each layout needs these ids.
        View view_ad_download_layout = nativeView.findViewById(getIdResId("view_ad_download_layout"));
        TextView view_ad_download_title = view_ad_download_layout.findViewById(getIdResId("view_ad_download_title"));
        view_ad_download_title.setText(nativeAdData.getTitle());

        TextView view_ad_download_source = nativeView.findViewById(getIdResId("ads"));
        view_ad_download_source.setText(nativeAdData.getAdMark());
        final Button close_btn = view_ad_download_layout.findViewById(getIdResId("close_btn"));
        // Handler() binds to the current thread's looper, which is the UI thread here because
        // every caller reaches this through runOnUiThread. The button becomes visible 3000 ms
        // later.
        close_btn.setVisibility(View.INVISIBLE);
        //1秒=1000
        new Handler().postDelayed(new Runnable() {
            public void run() {
                close_btn.setVisibility(View.VISIBLE);
            }
        }, 3000);
        // Closing reports to analytics and the game listener first. The ad, container and view are
        // dropped only if mNativeAd is still set.
        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UmengEvent("native","onAdClose");
                iAdListener.onNativeClose();
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                        mContainer = null;
                    }
                    nativeView = null;
                }
            }
        });
        // Registration comes after the view is filled, using the ad object current at this moment.
        mNativeAd.registerAdView(nativeView, mNativeAdInteractionListener);
    }

    /**
     * Fetches the image with getBitmap on a new thread and sets it on the UI thread.
     */
    private void setImageFromUrl(final ImageView imageView, final String path) {
        // The download runs off the UI thread. Only setImageBitmap goes back to it, because views
        // may only be changed there.
        new Thread(new Runnable() {
            public void run() {
                final Bitmap bitmap = getBitmap(path);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null when the response is not HTTP 200 or an IOException occurs.
     * setImageBitmap(null) then leaves the ImageView empty. Connecting and each read are limited
     * to 5000 ms.
     */
    public Bitmap getBitmap(String path) {

        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            // Any status but 200, such as 404, skips decoding and falls through to return null.
            // The finally block still disconnects.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                // decodeStream returns null for bytes it cannot decode, which also leaves the
                // image view empty.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Shared by every native ad registered in showNativeAd320X210, it forwards show and click to
     * analytics and the game listener.
     */
    private NativeAd.NativeAdInteractionListener mNativeAdInteractionListener = new NativeAd.NativeAdInteractionListener() {
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
            UmengEvent("native","onAdClick");
            iAdListener.onNativeClicked();
        }

        public void onAdShow() {
            Log.d(TAG, "onAdShow");
            UmengEvent("native","onAdShow");
            iAdListener.onNativeShow();
        }
    };

    /**
     * Runs on the UI thread and, when a native ad exists, destroys it and drops the container and
     * view. mNativeAd keeps its reference, and the next show call destroys it before creating a
     * new one.
     */
    public void closeNative() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                        mContainer = null;
                    }
                    nativeView = null;
                }
            }
        });
    }

    /**
     * Looks up a view id by name in the activity's package. getIdentifier gives 0 when no such id
     * exists, and an exception during lookup also yields 0.
     */
    protected int getIdResId(String idName) {
        try {
            return context.getResources().getIdentifier(idName, "id", activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same lookup for layout names. It is used by the native show methods before inflating.
     */
    protected int getLayoutResId(String layoutName) {
        try {
            return context.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same lookup for drawable names, returning 0 when none is found or the lookup throws.
     */
    protected int getDrawableResId(String drawableName) {
        try {
            return context.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Closing ads here only means hiding the banner. Native and interstitial ads are left alone.
     */
    public void onAdClose() {
        bannerDismiss();
    }

    /**
     * Stops the banner rotation and releases all four ad objects. The reward video uses recycle
     * rather than destroy.
     */
    public void onDestory() {
        // Ends the rotation loop after its current sleep. The next line drops any restart that
        // onAdDismiss posted.
        isBannerShow=false;
        bannerHandler.removeCallbacksAndMessages(null);
        // These destroy calls run on the caller's thread, unlike bannerDismiss, which posts to the
        // UI thread, and no view or container is removed here.
        if(mBannerAd != null){
            mBannerAd.destroy();
        }
        if(mInterstitialAd != null){
            mInterstitialAd.destroy();
        }
        if(mRewardVideoAd != null){
            mRewardVideoAd.recycle();
        }
        if(mNativeAd != null){
            mNativeAd.destroy();
        }
    }


    /**
     * banner 隐藏
     */
    public void bannerDismiss() {
        // Ends the rotation loop after its current sleep and cancels a pending restart.
        isBannerShow=false;
        // Clearing pending posts stops the 32 s restart from undoing this dismissal.
        bannerHandler.removeCallbacksAndMessages(null);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                    // Nulling the container makes the next showBanner build a fresh one, so its
                    // block argument decides the side again.
                    if (adFrameLayout != null) {
                        adFrameLayout.removeAllViews();
                        adFrameLayout = null;
                    }
                }
            }
        });
    }

    /**
     * UmengEvent
     * @param event
     */
    public void UmengEvent(String event ,String action) {
        // Packs the action under "key" with a count of 1 under "value". For example,
        // UmengEvent("banner", "onAdShow") sends event "banner" with key onAdShow and value 1.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", action);
        map.put("value", 1);
        umengCallback.umengEvent(event, map);
    }

// 原生广告样式：
// 211. 大图
// 212. 小图
// 213. 组图
// 214. 视频
// 215. 图片和视频

    private String getAdStyleName(int style){
        // Turns the native ad's style code into a label for the debug log string only. Any code
        // outside 211 to 215 gets the fallback label.
        if(style==211){
            return "大图";
        }else if(style==212){
            return "小图";
        }else if(style==213){
            return "组图";
        }else if(style==214){
            return "视频";
        }else if(style==215){
            return "图片和视频";
        }
        return "未知";
    }
// 广告类型：
// 1. 外链
// 2. 下载

    private String getAdTypeName(int type){
        // Labels the ad type code for the same log string. Codes other than 1 and 2 get the
        // fallback label.
        if(type==1){
            return "外链";
        }else if(type==2){
            return "下载";
        }
        return "未知";
    }
}
