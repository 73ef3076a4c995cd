// Stand-in for HotLabelView (net.innlab.hlv.ui.HotLabelView): a wrapping row of tag labels.
package net.innlab.hlv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One label per tag, laid out left to right and wrapped onto new lines like words. Each label
 * is either normal or selected, and takes that state's text colour and background.
 */
public class HotLabelView extends ViewGroup {

    private int itemLayoutResId;
    private int normalTextColor = 0xFF000000;
    private int selectedTextColor = 0xFF000000;
    private Drawable normalBackground;
    private Drawable selectedBackground;

    public HotLabelView(Context context) {
        super(context);
    }

    public HotLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HotLabelView setChildViewTextColor(int normalColor, int selectedColor) {
        normalTextColor = normalColor;
        selectedTextColor = selectedColor;
        refreshLabels();
        return this;
    }

    public HotLabelView setChildViewBackground(Drawable normal, Drawable selected) {
        normalBackground = normal;
        selectedBackground = selected;
        refreshLabels();
        return this;
    }

    /**
     * The layout of one label; its root must be a TextView. Without it plain TextViews are used.
     */
    public HotLabelView setItemLayoutResId(int layoutResId) {
        itemLayoutResId = layoutResId;
        return this;
    }

    /**
     * Replaces the labels with one unselected label per tag.
     */
    public void setTags(String[] tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            TextView label = itemLayoutResId != 0
                    ? (TextView) LayoutInflater.from(getContext()).inflate(itemLayoutResId, this, false)
                    : new TextView(getContext());
            label.setText(tag);
            addView(label);
            applyState(label);
        }
    }

    public void toggleTagSelection(int index) {
        View label = getChildAt(index);
        if (label != null) {
            label.setSelected(!label.isSelected());
            applyState(label);
        }
    }

    private void refreshLabels() {
        for (int i = 0; i < getChildCount(); i++) {
            applyState(getChildAt(i));
        }
    }

    private void applyState(View label) {
        boolean selected = label.isSelected();
        ((TextView) label).setTextColor(selected ? selectedTextColor : normalTextColor);
        Drawable background = selected ? selectedBackground : normalBackground;
        if (background != null) {
            // Each label gets its own copy, as one drawable cannot be the background of several views.
            Drawable.ConstantState state = background.getConstantState();
            label.setBackground(state != null ? state.newDrawable(getResources()).mutate() : background);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        usedHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + childWidth > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
