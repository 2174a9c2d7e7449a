/*
 * Overrides only the text resource; TermsActivity.onCreate builds the view and reads getTextResId,
 * so both screens share one layout.
 */
package com.jj.mySdk.util;

import com.example.aother_misdk.R;

/**
 * Opened by the 《隐私政策》 link of the privacy dialog: the same scrolling view as TermsActivity,
 * with the privacy policy's text.
 */
public class PrivacyPolicyActivity extends TermsActivity {
    @Override
    protected int getTextResId() {
        return R.string.privacy_policy_text;
    }
}
