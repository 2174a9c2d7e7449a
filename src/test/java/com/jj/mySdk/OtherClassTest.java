/*
 * Each test starts from fresh singletons and a fresh local HTTP server that serves the test image
 * from the app's assets. setUp initializes the library as a game would, with the game's listener
 * turned into a recording proxy, so every listener call and Umeng event lands in calls in order.
 * Tests then assert on exact sequences or counts. Banner rotation and image fetches run on other
 * threads and post to the main looper, so the tests alternate real sleeps with idle. tearDown
 * stops the rotation, clears the native fills, restores the login code and stops the server, so no
 * test leaks into the next.
 */
package com.jj.mySdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aother_misdk.R;
import com.jj.misdk.MiAdHelper;
import com.jj.misdk.MiHelper;
import com.miui.zeus.mimo.sdk.AdStandIn;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The game's side of each job: it starts at OtherClass, as a game calls it, and checks what comes
 * out to the game's iAdListener and UmengCallback, the screen and the log.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherClassTest {
    /**
     * The native ids that fillNative fills and tearDown clears; NativeAd.setAd takes its answer
     * per id.
     */
    private static final String[] NATIVE_IDS = {"YOUR_NATIVE_LARGE_AD_ID", "YOUR_NATIVE_SMALL_AD_ID", "YOUR_NATIVE_MULTIPLE_AD_ID"};
    /** iAdListener calls (with their arguments) and Umeng events ("kind:key"), in order. */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private OtherClass game;
    private HttpServer server;
    /**
     * URL of testImg.png on the local server, rebuilt in each setUp because the port changes.
     */
    private String image;
    /** Holds back the answers to /slow/ image requests until a test opens it. */
    private final CountDownLatch gate = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // The singletons are static and outlive a test. Nulling instance makes getInstance build
        // new objects, so no state carries over from an earlier test.
        for (Class<?> type : Arrays.asList(OtherClass.class, MiAdHelper.class, MiHelper.class)) {
            setField(type, null, "instance", null);
        }
        // Port 0 lets the OS pick a free port; the URL is read back from the bound address below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path other than the test image keeps this empty body and is answered 404, which
            // getBitmapReadsOnlyAn200Answer relies on.
            byte[] body = new byte[0];
            // /slow/ paths wait up to 5 s for gate, so a test can see the ad before its image
            // arrives; after the timeout the answer goes out anyway.
            if (exchange.getRequestURI().getPath().startsWith("/slow/")) {
                try {
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            if (exchange.getRequestURI().getPath().endsWith("/testImg.png")) {
                // Read from the activity's assets on every request; activity is assigned later in
                // setUp, but before any request is made.
                try (InputStream in = activity.getAssets().open("testImg.png")) {
                    body = in.readAllBytes();
                }
            }
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        image = "http://127.0.0.1:" + server.getAddress().getPort() + "/testImg.png";

        // setup drives the activity through create, start and resume, so its content view exists
        // for the ads to be added to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = OtherClass.getInstance();
        game.initApp(activity.getApplication());
        // Every Umeng event in these tests carries value 1. Asserting it inside the callback fails
        // the test at the call that is wrong, and the key is recorded as "event:key".
        game.initActivity(activity, activity, (event, map) -> {
            assertEquals(1, map.get("value"));
            calls.add(event + ":" + map.get("key"));
        });
        // The dynamic proxy records every listener method by name with its arguments, so new
        // listener methods need no change here; returning null suits the void methods.
        game.setGameIAdListener((iAdListener) Proxy.newProxyInstance(iAdListener.class.getClassLoader(),
                new Class<?>[]{iAdListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // Runs what the two init calls posted, such as the video preload whose success the first
        // test checks.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // Ends the banner rotation threads when they wake.
        setField(MiAdHelper.class, null, "isBannerShow", false);
        // NativeAd keeps its fills statically, so clearing them keeps one test's ads out of the
        // next.
        for (String id : NATIVE_IDS) {
            NativeAd.setAd(id, null);
        }
        // Restores the code that the login test changes.
        MiCommplatform.setLoginCode(MiErrorCode.MI_XIAOMI_LOGIN_SUCCESS);
        server.stop(0);
    }

    /**
     * A null target sets a static field.
     */
    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String msg) {
        // The whole message must match, not just a prefix.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    private int count(String call) {
        return Collections.frequency(calls, call);
    }

    /** The banner rotation and image fetches run on their own threads: lets the main looper run until done. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; it then returns either way and leaves the
        // verdict to the caller's assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void waitFor(String call, int times) throws InterruptedException {
        waitUntil(() -> count(call) >= times);
        // Asserting an exact count rather than a minimum also catches extra calls that arrived
        // during the wait.
        assertEquals(times, count(call));
    }

    /**
     * Reads the static isBannerShow flag that the banner rotation depends on.
     */
    private static boolean bannerRotates() throws Exception {
        Field field = MiAdHelper.class.getDeclaredField("isBannerShow");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    /** The containers that MiAdHelper added to the activity's content, newest last. */
    private ViewGroup container(int fromLast) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // fromLast 0 is the last child of android.R.id.content.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1 - fromLast);
    }

    /** The stand-in's placeholder shown in a container: the ad block, then its close button. */
    private static View placeholder(ViewGroup parent, int child) {
        return ((ViewGroup) parent.getChildAt(0)).getChildAt(child);
    }

    private void fillNative(List<String> images) {
        for (String id : NATIVE_IDS) {
            // Every id gets the same data, so whichever id the library picks has a fill with these
            // images.
            NativeAd.setAd(id, new NativeAdData("Title " + id, "desc", images, "广告", "下载", null, null, 211, 2));
        }
    }

    @Test
    public void initAppStartsBothSdksAndInitActivityPreloadsTheVideo() {
        // All three come from setUp alone: initApp logs both SDK inits, and initActivity's video
        // preload succeeds.
        assertTrue(logged("jill", "mediation config init success"));
        assertTrue(logged("MiCommplatform", "init YOUR_MI_APP_ID"));
        assertTrue(logged("jill", "onAdLoadSuccess"));
    }

    @Test
    public void loginLogsTheAnswerAndRealNameGoesThroughLogin() {
        game.login();
        idle();
        // With the default login code, the success line carries code 0 and uid 10000.
        assertTrue(logged("jill", "login success code=0 uid=10000"));
        // Any code other than success goes down the failure branch, and realName shows that it
        // reaches miLogin.
        MiCommplatform.setLoginCode(-102);
        game.realName();
        idle();
        assertTrue(logged("jill", "login fail code=-102"));
    }

    @Test
    public void exitEndsTheGameOnlyWhenConfirmed() {
        // The exit dialog is the latest dialog; its negative button cancels and its positive
        // button confirms.
        game.exit(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        // ShadowProcess records killProcess instead of ending the JVM, so the confirming half can
        // still check it.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        game.exit(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bannerShowsAtItsEdgeAndOnCloseBannerEmptiesIt() throws Exception {
        // Edge 0 places the container at the top, centred horizontally.
        game.showBanner(0, 300, 300);
        waitFor("onBannerShow", 1);
        ViewGroup top = container(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        assertTrue(calls.containsAll(Arrays.asList("banner:onAdLoadSuccess", "banner:onAdShow")));
        // A click on the ad block is reported both as an Umeng event and to the listener.
        placeholder(top, 0).performClick();
        assertTrue(calls.containsAll(Arrays.asList("banner:onAdClicked", "onBannerClicked")));

        // onCloseBanner empties the container and stops the rotation without waiting for it.
        game.onCloseBanner();
        idle();
        assertEquals(0, top.getChildCount());
        assertFalse(bannerRotates());

        // The container was dropped, so the next banner takes the edge of its own call.
        game.showBanner(1, 300, 300);
        waitFor("onBannerShow", 2);
        // Edge 1 places the container at the bottom.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container(0).getLayoutParams()).gravity);
    }

    @Test
    public void bannerDismissedByThePlayerComesBack32sLater() throws Exception {
        // Only the next load fails, so this showBanner reports onAdLoadFail and shows nothing,
        // while the second one succeeds.
        AdStandIn.failNextLoad();
        game.showBanner(1, 300, 300);
        waitFor("banner:onAdLoadFail", 1);
        assertEquals(0, count("onBannerShow"));

        game.showBanner(1, 300, 300);
        waitFor("onBannerShow", 1);
        ViewGroup bottom = container(0);
        // Child 1 is the close button: the player's dismiss empties the container but keeps it in
        // place.
        placeholder(bottom, 1).performClick();
        assertTrue(calls.containsAll(Arrays.asList("banner:onAdClose", "onBannerClose")));
        assertEquals(0, bottom.getChildCount());

        // Nothing comes back after 31 s of looper time; the 32nd second starts the reload, and
        // waitFor covers the load on its own thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, count("onBannerShow"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("onBannerShow", 2);
        // The same container is refilled rather than replaced.
        assertEquals(1, bottom.getChildCount());

        // Closed by the game after the player's dismiss: it stays closed.
        placeholder(bottom, 1).performClick();
        game.onCloseBanner();
        // The real sleep and idle give any rotation thread a chance to post; the count staying at
        // 2 shows that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        Thread.sleep(300);
        idle();
        assertEquals(2, count("onBannerShow"));
    }

    @Test
    public void interstitialShowsOneAdPer30s() {
        // Three images, so that a multi-image native layout can also be filled.
        fillNative(Arrays.asList(image, image, image));
        game.showInterstitial();
        idle();
        // Either a native ad or an interstitial may be shown, so the two counts are summed.
        assertEquals(1, count("onNativeShow") + count("onInsertShow"));

        // Inside 30 s of the last interstitial, a second call shows nothing.
        game.showInterstitial();
        idle();
        assertEquals(1, count("onNativeShow") + count("onInsertShow"));

        // Moving the looper clock on by 30 s ends the cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        game.showInterstitial();
        idle();
        assertEquals(2, count("onNativeShow") + count("onInsertShow"));
    }

    @Test
    public void interstitialVideoReportsItsEventsWithItsOwnCooldown() {
        // An interstitial is shown first and the calls are cleared, so the video below shows that
        // its cooldown does not share the interstitial's.
        game.showInterstitial();
        idle();
        calls.clear();
        game.showInterstitialVideo();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Inside the dialog, child 0 of the placeholder is the ad block and child 1 is its close
        // button.
        placeholder(content, 0).performClick();
        placeholder(content, 1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("InterstitialVideo:onAdLoadSuccess", "InterstitialVideo:onAdShow", "onInsertShow",
                "InterstitialVideo:onAdClicked", "onInsertClicked", "InterstitialVideo:onAdClose", "onInsertClose"), calls);

        // Inside the video's own 30 s nothing more is shown.
        game.showInterstitialVideo();
        idle();
        assertEquals(1, count("onInsertShow"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After the cooldown a load is tried, and a failed load leaves onAdLoadFail as the last
        // recorded call.
        AdStandIn.failNextLoad();
        game.showInterstitialVideo();
        idle();
        assertEquals("InterstitialVideo:onAdLoadFail", calls.get(calls.size() - 1));
    }

    @Test
    public void rewardVideoShowsThePreloadOrLoadsAndReportsAFailedLoad() {
        int[] rewards = {0};
        // The video preloaded in setUp plays at once, so no load event is recorded.
        game.showVideo(() -> rewards[0]++);
        idle();
        assertEquals(1, rewards[0]);
        assertEquals(Arrays.asList("video:onAdShow", "onVideoShow", "video:onRewarded", "onVideoComplate",
                "video:onAdClose", "onVideoClose"), calls);

        // The preloaded video was used up: the next one is loaded first.
        game.showVideo(() -> rewards[0]++);
        idle();
        assertEquals(2, rewards[0]);
        // Index 6 is the first call after the six from the first show: with the preload used up, a
        // load comes first.
        assertEquals("video:onAdLoadSuccess", calls.get(6));

        // loadVideo fails and leaves no preload; showVideo then loads again, that load fails too,
        // and onVideoError arrives with code 0.
        AdStandIn.failNextLoad();
        game.loadVideo();
        idle();
        AdStandIn.failNextLoad();
        game.showVideo(() -> { });
        idle();
        assertEquals("onVideoError[0, load  fail]", calls.get(calls.size() - 1));

        // With loads working again it loads and shows, giving the second onAdLoadSuccess and the
        // third onVideoShow.
        game.showVideo(() -> { });
        idle();
        assertEquals(2, count("video:onAdLoadSuccess"));
        assertEquals(3, count("onVideoShow"));
    }

    @Test
    public void nativeAdFillsItsLayoutAndCloses() throws Exception {
        fillNative(Arrays.asList(image, image, image));
        // showNative may pick a format other than native, so it is retried until onNativeShow
        // appears, up to 100 times.
        for (int i = 0; i < 100 && !calls.contains("onNativeShow"); i++) {
            game.showNative(0);
            idle();
        }
        View nativeView = container(0).getChildAt(0);
        assertEquals("广告", ((TextView) nativeView.findViewById(R.id.ads)).getText().toString());
        assertTrue(((TextView) nativeView.findViewById(R.id.view_ad_download_title)).getText().toString().startsWith("Title "));
        ImageView found = nativeView.findViewById(R.id.view_icon);
        // The icon's id depends on the chosen layout, so both ids are looked up.
        ImageView icon = found != null ? found : nativeView.findViewById(R.id.view_icon3);
        // The image arrives on another thread, so the drawable appears only later.
        waitUntil(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        View close = nativeView.findViewById(R.id.close_btn);
        // The close button stays invisible for the first 3 s of looper time after the ad shows.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        nativeView.performClick();
        close.performClick();
        assertTrue(calls.containsAll(Arrays.asList("native:onAdShow", "onNativeClicked", "native:onAdClose", "onNativeClose")));
        assertEquals(0, container(0).getChildCount());

        for (int i = 0; i < 100 && count("onNativeShow") < 2; i++) {
            game.showNative(0);
            idle();
        }
        // closeNative empties the container just as the close button does.
        game.closeNative();
        idle();
        assertEquals(0, container(0).getChildCount());

        // An empty image list makes the load fail; the container's child is then set to GONE
        // rather than removed.
        fillNative(Collections.emptyList());
        for (int i = 0; i < 100 && !calls.contains("native:onAdLoadFailed"); i++) {
            game.showNative(0);
            idle();
        }
        assertEquals(View.GONE, container(0).getChildAt(0).getVisibility());

        // Closed while the load was in flight: the answer shows nothing.
        fillNative(Arrays.asList(image, image, image));
        // Each show is closed before idle runs, so every answer arrives after its close and the
        // count stays at 2.
        for (int i = 0; i < 10; i++) {
            game.showNative(0);
            game.closeNative();
            idle();
        }
        assertEquals(2, count("onNativeShow"));
    }

    @Test
    public void nativeFallbacksTryTheSmallThenTheMultipleIdThenAnInterstitial() throws Exception {
        // Left by a multi-image pick of showNative: the fallbacks inflate the large-image layout.
        setField(MiAdHelper.class, MiAdHelper.getInstance(), "nativeStyle", 2);
        // The /slow/ path holds the image back until gate opens.
        String slowImage = image.replace("/testImg", "/slow/testImg");
        NativeAd.setAd("YOUR_NATIVE_MULTIPLE_AD_ID", new NativeAdData("multi", "", Arrays.asList(slowImage), "广告", "", null, null, 213, 1));
        // The small id has no fill in this test, so the multiple id answers.
        MiAdHelper.getInstance().showXiaoNative();
        idle();
        View nativeView = container(0).getChildAt(0);
        assertEquals("multi", ((TextView) nativeView.findViewById(R.id.view_ad_download_title)).getText().toString());
        assertTrue(calls.contains("onNativeShow"));
        // The image is fetched off the UI thread: the ad shows before it comes.
        ImageView icon = nativeView.findViewById(R.id.view_icon);
        assertNull(icon.getDrawable());
        // Opening the gate lets the held answer through.
        gate.countDown();
        waitUntil(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());

        // With no id filled, the last fallback shows an interstitial.
        NativeAd.setAd("YOUR_NATIVE_MULTIPLE_AD_ID", null);
        MiAdHelper.getInstance().showXiaoNative();
        idle();
        assertTrue(calls.contains("onInsertShow"));
    }

    @Test
    public void getBitmapReadsOnlyAn200Answer() {
        MiAdHelper helper = MiAdHelper.getInstance();
        // Called on the test thread: a 200 answer gives a bitmap, the 404 gives null, and a
        // stopped server gives null.
        assertNotNull(helper.getBitmap(image));
        assertNull(helper.getBitmap(image.replace("testImg", "missing")));
        server.stop(0);
        assertNull(helper.getBitmap(image));
    }

    @Test
    public void onDestroyTakesTheAdsOffTheScreen() throws Exception {
        game.showBanner(1, 300, 300);
        waitFor("onBannerShow", 1);
        // A banner and an interstitial video are on screen together; onDestroy takes both down and
        // stops the rotation without any idle in between.
        game.showInterstitialVideo();
        idle();
        game.onDestroy();
        assertFalse(bannerRotates());
        assertEquals(0, container(0).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
