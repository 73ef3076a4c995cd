/*
 * An edit field with a title above an EditText. The title also serves as the input's hint and is
 * visible only while the field holds text. Gaining focus marks the title and value container as
 * selected, and an optional OnEditListener can veto editing by returning false, which clears focus
 * again. Clicking anywhere on the view focuses the input, and setError focuses it and shows a
 * message.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

public class VerticalEditFieldView extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.titleTv) TextView titleTv;
    @Bind(R.id.valueTv) EditText valueTv;
    @Bind(R.id.value_container) View valueContainer;

    private OnEditListener onEditListener;

    public VerticalEditFieldView(Context context) {
        this(context, null);
    }

    public VerticalEditFieldView(Context context, AttributeSet attrs) {
        // The default style comes from the fieldViewStyle theme attribute.
        this(context, attrs, R.attr.fieldViewStyle);
    }

    public VerticalEditFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_vertical_edit_field, this);
        setOrientation(VERTICAL);

        if (!isInEditMode()) {
            ButterKnife.bind(this);

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FieldView, 0, 0);
            String title = array.getString(0);
            String value = array.getString(1);
            array.recycle();

            titleTv.setText(title);
            valueTv.setHint(title);

            setValue(value);
            valueTv.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    titleTv.setSelected(hasFocus);
                    valueContainer.setSelected(hasFocus);
                    // The listener is asked only when focus arrives. Returning false clears focus,
                    // which runs this callback again with hasFocus false and deselects the title
                    // and container.
                    if (hasFocus && onEditListener != null) {
                        boolean edit = onEditListener.onEdit();
                        if (!edit) {
                            valueTv.clearFocus();
                        }
                    }
                }
            });

            valueTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Keeps the title's visibility in step with typed text, matching setValue.
                // INVISIBLE rather than GONE keeps the title's space so the input does not shift.
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        titleTv.setVisibility(INVISIBLE);
                    } else {
                        titleTv.setVisibility(VISIBLE);
                    }
                }
            });

            // A click anywhere on the view is routed to onClick, which focuses the input.
            setOnClickListener(this);
        }
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public void setError(String message) {
        // Focus is requested before the error is set so the message appears on the field the user
        // is moved to.
        valueTv.requestFocus();
        valueTv.setError(message);
    }

    public void setTitle(String name) {
        titleTv.setText(name);
    }

    public void setValue(String value) {
        // Replacing the value also clears any error and removes focus, so a set value never shows
        // a stale error.
        if (TextUtils.isEmpty(value)) {
            titleTv.setVisibility(INVISIBLE);
        } else {
            titleTv.setVisibility(VISIBLE);
        }
        valueTv.setText(value);
        valueTv.setError(null);
        valueTv.clearFocus();
    }

    public String getValue() {
        return valueTv.getText().toString();
    }

    @Override
    public void onClick(View v) {
        valueTv.requestFocus();
    }

    public interface OnEditListener {
        boolean onEdit();
    }
}
