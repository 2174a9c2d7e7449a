/*
 * Tests the helpers without going through OtherClass: PrivicyHelper's dialog and the version code
 * it stores, SPUtil's typed reads and writes in the share_data preferences, DisplayCutoutDemo's
 * window settings, and DemoUtils copying the test image to external storage. Each test builds its
 * own activity or uses the application context.
 */
package com.jj.mySdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.aother_misdk.R;
import com.jj.misdk.utiles.DemoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The helpers a game calls beside OtherClass: the privacy dialog, preferences, full screen and
 * the test image.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * The content's first child is the ScrollView that TermsActivity adds, and its first child is
     * the TextView.
     */
    private static String text(Activity activity) {
        ViewGroup scroll = activity.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void privacyDialogAsksUntilAcceptedForThisVersionCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] confirmed = {0};
        int[] cancelled = {0};
        PrivicyHelper helper = new PrivicyHelper(activity)
                .setConfirmClickListener(() -> confirmed[0]++)
                .setCancelClickListener(() -> cancelled[0]++);
        helper.check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is 80% of the display width, truncated to an int; a 480 px display, for
        // example, gives 384.
        assertEquals((int) (displayWidth * 0.8), dialog.getWindow().getAttributes().width);

        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        // The tips text carries two ClickableSpans: the first starts TermsActivity and the second
        // starts PrivacyPolicyActivity.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        links[1].onClick(tips);
        // Started intents are queued, so getNextStartedActivity returns them in click order.
        Activity terms = Robolectric.buildActivity(TermsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.privacy_terms_text), text(terms));
        assertEquals(activity.getString(R.string.privacy_policy_text), text(policy));

        // Exit dismisses the dialog, calls the cancel listener and stores SP_PRIVACY as false; no
        // version code is stored, so the next check asks again.
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, cancelled[0]);
        assertEquals(false, SPUtil.get(activity, PrivicyHelper.SP_PRIVACY, true));

        helper.check();
        Dialog again = ShadowDialog.getLatestDialog();
        // Each check that has to ask builds a new dialog.
        assertNotSame(dialog, again);
        again.findViewById(R.id.btn_enter).performClick();
        assertEquals(1, confirmed[0]);
        // Confirming stores the package's version code as a long, 1 here.
        assertEquals(1L, SPUtil.get(activity, PrivicyHelper.SP_VERSION_CODE, 0L));

        // Once the stored code matches, check calls the confirm listener straight away and shows
        // no dialog.
        helper.check();
        assertEquals(2, confirmed[0]);
        assertEquals(again, ShadowDialog.getLatestDialog());

        // A new version code, 2, no longer matches the stored 1, so the dialog comes back.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).setLongVersionCode(2);
        helper.check();
        assertNotSame(again, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void spUtilKeepsTypedValuesInShareData() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.put(context, "s", "text");
        SPUtil.put(context, "i", 3);
        SPUtil.put(context, "b", true);
        SPUtil.put(context, "f", 1.5f);
        SPUtil.put(context, "l", 7L);
        // Values of other types are stored through toString, so the StringBuilder reads back as
        // "built".
        SPUtil.put(context, "o", new StringBuilder("built"));
        assertEquals("text", context.getSharedPreferences("share_data", Context.MODE_PRIVATE).getString("s", null));
        assertEquals("text", SPUtil.get(context, "s", ""));
        // get picks the getter from the type of the default, so the default decides what type
        // comes back.
        assertEquals(3, SPUtil.get(context, "i", 0));
        assertEquals(true, SPUtil.get(context, "b", false));
        assertEquals(1.5f, SPUtil.get(context, "f", 0f));
        assertEquals(7L, SPUtil.get(context, "l", 0L));
        assertEquals("built", SPUtil.get(context, "o", ""));
        // A missing key returns the default.
        assertEquals(4, SPUtil.get(context, "missing", 4));
        // A null default returns null even for a stored key, since there is no type to read by.
        assertNull(SPUtil.get(context, "s", null));
        // Counts the six keys written above.
        assertEquals(6, SPUtil.getAll(context).size());

        SPUtil.remove(context, "s");
        assertFalse(SPUtil.contains(context, "s"));
        assertTrue(SPUtil.contains(context, "i"));
        // clear empties the whole share_data file, not just the keys written here.
        SPUtil.clear(context);
        assertTrue(SPUtil.getAll(context).isEmpty());
    }

    @Test
    public void openFullScreenModelHidesTitleBarsAndUsesTheCutout() {
        // Only create is run: FEATURE_NO_TITLE can be requested only before any content is set.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new DisplayCutoutDemo(activity).openFullScreenModel();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The mask checks just these three flags and lets others be set too.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }

    @Test
    public void testImageIsCopiedOnceToMountedStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File copy = new File(Environment.getExternalStorageDirectory(), "misdktest/testImg.png");
        // With storage removed, nothing is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DemoUtils.intiTestImg(context);
        assertFalse(copy.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DemoUtils.intiTestImg(context);
        try (InputStream asset = context.getAssets().open("testImg.png")) {
            // The copy matches the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // After the file is overwritten with one byte, the next call leaves the existing file
        // alone instead of copying again.
        Files.write(copy.toPath(), new byte[]{1});
        DemoUtils.intiTestImg(context);
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(copy.toPath()));
    }
}
