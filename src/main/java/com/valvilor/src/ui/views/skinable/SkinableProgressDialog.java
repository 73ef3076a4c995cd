package com.valvilor.src.ui.views.skinable;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.valvilor.src.utils.SkinUtil;

/**
 * ProgressDialog whose spinner takes the school's primary colour (ColorsPicker via SkinUtil)
 * instead of the theme accent.
 */
public class SkinableProgressDialog extends ProgressDialog {

    public SkinableProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress bar exists only once the dialog has built its layout.
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = findViewById(android.R.id.progress);
        if (progressBar != null) {
            int color = SkinUtil.getColor(SkinUtil.PRIMARY);
            Drawable drawable = isIndeterminate() ? progressBar.getIndeterminateDrawable() : progressBar.getProgressDrawable();
            if (drawable != null) {
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
