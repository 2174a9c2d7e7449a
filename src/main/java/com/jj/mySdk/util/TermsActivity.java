/*
 * Builds its view in code, a TextView inside a ScrollView, so no layout file is involved. The text
 * comes from getTextResId, which subclasses override to show another string.
 */
package com.jj.mySdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.aother_misdk.R;

/**
 * Opened by the 《用户协议》 link of the privacy dialog: shows the terms in a scrolling view.
 */
public class TermsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Called during onCreate, so an override must not rely on state set after creation.
        textView.setText(getTextResId());
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    protected int getTextResId() {
        return R.string.privacy_terms_text;
    }
}
