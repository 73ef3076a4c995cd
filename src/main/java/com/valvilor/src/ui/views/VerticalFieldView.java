/*
 * Shows a labelled text value stacked vertically. The constructor inflates the layout, binds the
 * title and value views, and fills them from the FieldView styled attributes. The title also
 * serves as the value's hint, and setValue hides the title while the value is empty, so the label
 * appears either as the hint or above a non-empty value.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

/**
 * A view showing a value with its title above it.
 */
public class VerticalFieldView extends LinearLayout {
    @Bind(R.id.titleTv) TextView titleTv;
    @Bind(R.id.valueTv) TextView valueTv;

    public VerticalFieldView(Context context) {
        this(context, null);
    }

    public VerticalFieldView(Context context, AttributeSet attrs) {
        // Inflation from XML goes through here, so fieldViewStyle supplies the default style.
        this(context, attrs, R.attr.fieldViewStyle);
    }

    public VerticalFieldView(Context context, AttributeSet attrs, int resID) {
        super(context, attrs, resID);
        inflate(context, R.layout.view_vertical_field, this);
        setOrientation(VERTICAL);
        // In the layout editor, binding and attribute reading are skipped, and the views keep the
        // inflated layout's defaults.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FieldView, 0, 0);
            // Indices 0 and 1 are the first and second entries of R.styleable.FieldView.
            String title = styledAttrs.getString(0);
            String value = styledAttrs.getString(1);
            // Both strings are already read out, so the array can be recycled before they are
            // used.
            styledAttrs.recycle();
            titleTv.setText(title);
            valueTv.setHint(title);
            setValue(value);
        }
    }

    /**
     * The value view is focused before the error is set on it.
     */
    public void setError(String error) {
        valueTv.requestFocus();
        valueTv.setError(error);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setValue(String value) {
        if (TextUtils.isEmpty(value)) {
            titleTv.setVisibility(INVISIBLE);
        } else {
            titleTv.setVisibility(VISIBLE);
        }
        valueTv.setText(value);
        // Any new value clears a previous setError message and drops focus.
        valueTv.setError(null);
        valueTv.clearFocus();
    }

    public String getValue() {
        return valueTv.getText().toString();
    }

}
