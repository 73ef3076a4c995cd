/*
 * A dialog list item whose look follows its selected state. Selected items show a checkmark at the
 * right end, tinted with the primary skin colour, and use primary-coloured text. Unselected items
 * drop the drawable and use the dialog list text colour.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.ui.views.customfont.APTextView;
import com.valvilor.src.utils.SkinUtil;

public class TextDialogItemView extends APTextView {

    public TextDialogItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_checkmark_blue);
            drawable = SkinUtil.applyDrawableTint(drawable, SkinUtil.PRIMARY);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            SkinUtil.applyTextColorTheme(this, SkinUtil.PRIMARY);
        } else {
            // Resource ids of zero clear all four compound drawables.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setTextColor(getResources().getColor(R.color.dialog_list_text_color));
        }
    }
}
