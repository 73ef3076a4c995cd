/*
 * Shows a title and a value side by side in an inflated layout, taking the initial text from the
 * FieldView styleable (index 0 as the title, index 1 as the value). The default style comes from
 * the fieldViewStyle theme attribute. In the layout editor, binding and attribute reading are
 * skipped, so the fields stay null there.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

public class HorizontalFieldView extends FrameLayout {
    @Bind(R.id.titleTv) TextView titleTv;
    @Bind(R.id.valueTv) TextView valueTv;

    public HorizontalFieldView(Context context) {
        this(context, null);
    }

    public HorizontalFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.fieldViewStyle);
    }

    public HorizontalFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_horizontal_field, this);
        if (!isInEditMode()) {
            ButterKnife.bind(this);

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FieldView, 0, 0);
            String title = array.getString(0);
            String value = array.getString(1);
            array.recycle();

            titleTv.setText(title);
            setValue(value);
        }

    }

    public void setTitle(String name) {
        titleTv.setText(name);
    }

    public void setValue(String value) {
        valueTv.setText(value);
    }

    /**
     * Returns the text as displayed, which is empty when no value was set.
     */
    public String getValue() {
        return valueTv.getText().toString();
    }
}
