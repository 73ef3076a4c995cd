/*
 * Sets titles on the support action bar in the AvenirNext-Regular typeface by wrapping the whole
 * text in a TypefaceSpan before passing it on.
 */
package com.valvilor.src.activities;

import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import com.valvilor.src.ui.views.customfont.TypefaceSpan;

public class HockeyActionBarActivity extends AppCompatHockeyActivity {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setTitle(CharSequence title) {
        Spannable titleSpannable = new SpannableString(title);
        titleSpannable.setSpan(new TypefaceSpan(this, "AvenirNext-Regular.ttf"), 0, titleSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        // Without a support action bar, the title is not shown.
        if (actionBar != null)
            actionBar.setTitle(titleSpannable);
    }
}
