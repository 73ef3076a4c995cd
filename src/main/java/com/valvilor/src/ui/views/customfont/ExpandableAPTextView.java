package com.valvilor.src.ui.views.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.valvilor.src.R;

/**
 * TextView that can be expanded or collapsed. When collapsed, the text is
 * trimmed to {@link #getTrimLength()} characters and followed by a styled
 * ellipsis text. Clicking the view toggles between the collapsed and the
 * full text.
 */
public class ExpandableAPTextView extends APTextView {

    private static final String ELLIPSIS = "...";

    public ExpandableAPTextView(Context context) {
        this(context, null);
    }

    /** the full text */
    private String originalText;
    /** the trimmed text to be put in place when the text is collapsed */
    private String trimmedText;
    /** Buffer Type */
    private BufferType bufferType;
    /** collapsed state, the default is collapsed! */
    private boolean trim = true;
    /** default length for text before it is collapsed */
    private static final int DEFAULT_TRIM_LENGTH = 200;
    /** trim to this length if collapsed */
    private int trimLength;
    private String ellipsizeText;
    private String ellipsizeTextColor;

    /**
     * Both ellipsis attributes must be set: the ellipsis text needs at least 3 characters, and the
     * color must be in #AARRGGBB form.
     */
    public ExpandableAPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableRobotoTextView);
        this.trimLength = ta.getInt(0, DEFAULT_TRIM_LENGTH);
        this.ellipsizeText = ta.getString(1);
        this.ellipsizeTextColor = ta.getString(2);

        if (ellipsizeText != null && ellipsizeTextColor != null) {
            // drop the alpha component of the #AARRGGBB color for use in HTML
            ellipsizeTextColor = ellipsizeTextColor.charAt(0) + ellipsizeTextColor.substring(3);

            // the first three characters stay outside the styled part
            String ellipsis = ellipsizeText.substring(0, 3);
            // For example, "...more" keeps "..." plain and shows "more" small and colored.
            ellipsizeText = ellipsizeText.substring(3);

            ellipsizeText = ellipsis + "<font color='" + ellipsizeTextColor + "'><small>" + ellipsizeText + "</small></font>";
        } else {
            ellipsizeText = ELLIPSIS;
        }

        ta.recycle();

        if (originalText != null) {
            trimmedText = getTrimmedText(originalText);
            setText();
        }

        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click flips between the trimmed and full text and renders again.
                trim = !trim;
                setText();
                requestFocusFromTouch();
            }
        });
    }

    private void setText() {
        // Text is always parsed as HTML, which is what makes the font markup in the ellipsis work.
        super.setText(Html.fromHtml(getDisplayableText()), bufferType);
    }

    private String getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is ignored, so the previous text stays.
        if (text != null) {
            originalText = text.toString();
            trimmedText = getTrimmedText(text);
            bufferType = type;
            setText();
        }
    }

    /**
     * Works on originalText, not on the argument, so originalText must be set first. It keeps
     * trimLength + 1 characters: with 200, a 250-character text shows 201 characters plus the
     * ellipsis. A text of exactly trimLength characters is not trimmed.
     */
    private String getTrimmedText(CharSequence text) {
        if (originalText != null && originalText.length() > trimLength) {
            return new StringBuilder().append(originalText.substring(0, trimLength + 1)).append(ellipsizeText).toString();
        } else {
            return originalText;
        }
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * set the length at which the text will be trimmed
     *
     * @param trimLength
     */
    public void setTrimLength(int trimLength) {
        // Rebuilds the trimmed text from the stored full text and renders it in the current state.
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    /**
     * get the current trim length
     * 
     * @return trimLength
     */
    public int getTrimLength() {
        return this.trimLength;
    }

}
