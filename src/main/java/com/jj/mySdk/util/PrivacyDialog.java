/*
 * Modal dialog holding the privacy layout. Back presses and outside taps cannot dismiss it, so one
 * of its buttons must close it.
 */
package com.jj.mySdk.util;

import android.app.Dialog;
import android.content.Context;

import com.example.aother_misdk.R;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.mysdk_PrivacyThemeDialog);
        setContentView(R.layout.mysdk_dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
