/*
 * Shows a privacy consent dialog until the user accepts it for the current app version, then
 * reports acceptance through the confirm listener. check compares the version code and accepted
 * flag stored through SPUtil with the running version, then either confirms at once or calls
 * showPrivacy. The dialog's buttons call the matching listener, dismiss it, and store the version
 * and choice for the next check. Listeners must be set before check, since confirmation can happen
 * synchronously inside it.
 */
package com.jj.mySdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.aother_misdk.R;

public class PrivicyHelper {
    public static String SP_PRIVACY = "sp_privacy";
    public static String SP_VERSION_CODE = "sp_version_code";
    /**
     * Set by check and written by both buttons. It is static, so all helper instances share it.
     */
    public static long currentVersionCode;
    public Context act;
    private static boolean isCheckPrivacy;
    private static long versionCode;
    public PrivicyHelper(Context context) {
        act=context;
    }
    public void check(){
        currentVersionCode = AppUtil.getAppVersionCode(act);
        // The stored value is a Long because the buttons save the long currentVersionCode. The 0L
        // default keeps the cast valid on first run.
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
        // Both conditions are needed: after an upgrade the new version code differs from the
        // stored one, so an earlier acceptance no longer counts and the dialog shows again.
        if (isCheckPrivacy && versionCode == currentVersionCode) {

            if(mConfirmClickListener!=null) mConfirmClickListener.onClick();
        } else {
           showPrivacy();
        }
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        mConfirmClickListener = confirmClickListener;
        return this;
    }
    public OnSweetClickListener mCancelClickListener;
    public OnSweetClickListener mConfirmClickListener;

    public interface OnSweetClickListener {
        void onClick();
    }
    /**
     * Saves currentVersionCode, which check sets; calling this before any check stores 0 as the
     * version.
     */
    public void showPrivacy() {
        final PrivacyDialog privacyDialog = new PrivacyDialog(act);
        TextView tvTips=privacyDialog.findViewById(R.id.tv_privacy_tips);
        privacyDialog.show();
        String privacy = act.getResources().getString(R.string.privacy_tips);
        String clickable1 = act.getResources().getString(R.string.privacy_tips_key1);
        // Both key strings must occur in privacy_tips. Otherwise indexOf returns -1 and setSpan
        // throws for the negative start.
        int start1 = privacy.indexOf(clickable1);//截取起始位置
        String clickable2 = act.getResources().getString(R.string.privacy_tips_key2);
        int start2 = privacy.indexOf(clickable2);//截取起始位置
        SpannableString sp = new SpannableString(privacy);
        sp.setSpan(new ForegroundColorSpan(act.getResources().getColor(R.color.privacy_colorBlue)), start1, start1 + clickable1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(act.getResources().getColor(R.color.privacy_colorBlue)), start2, start2 + clickable2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + clickable1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + clickable2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The link text is coloured and enlarged above and drawn without an underline here;
        // tapping it opens TermsActivity.
        sp.setSpan(new ClickableSpan() {
            public void onClick(View widget) {

                act.startActivity(new Intent(act, TermsActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start1, start1 + clickable1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                act.startActivity(new Intent(act, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + clickable2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        /**设置TextView可点击*/
        tvTips.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the links are drawn
        // but do nothing. The transparent highlight hides the tap flash.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(sp);
        Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = privacyDialog.getWindow().getAttributes();
        double width=display.getWidth();
        // Dialog width is 80% of the display width, so a 1080 px display gives 864 px; the height
        // keeps the window's value.
        params.width = (int) (width* 0.8);
        privacyDialog.getWindow().setAttributes(params);
        TextView btnCancel=privacyDialog.findViewById(R.id.btn_exit);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the choice is saved. Storing false with the current
                // version makes the next check show the dialog again.
                if(mCancelClickListener!=null) mCancelClickListener.onClick();
                privacyDialog.dismiss();
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY,false);
            }
        });
        TextView btnEnter=privacyDialog.findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true with the current version makes later check calls on this version
                // skip the dialog and call the confirm listener directly.
                if(mConfirmClickListener!=null) mConfirmClickListener.onClick();
                privacyDialog.dismiss();
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY,true);
            }
        });
    }
}
