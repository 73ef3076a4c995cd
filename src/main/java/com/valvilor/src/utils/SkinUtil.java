/*
 * Applies the app's skin colors to views: getColor resolves one of eight symbolic keys through
 * ColorsPicker, and the result is set as a color, tint list or color filter on the view. Many
 * methods build a ColorStateList, wrap and mutate the drawable with DrawableCompat so the tint
 * stays off other users of the same drawable, and set the drawable back. Background tinting for
 * views other than AppCompatButton goes through compatibleSetBackgroundTintList. Cursor,
 * selection-handle and focused-label colors are written into private framework fields by
 * reflection, and any failure there is swallowed, leaving the view as it was.
 */
package com.valvilor.src.utils;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;

import java.lang.reflect.Field;

public class SkinUtil {

    /**
     * Symbolic skin keys 0 to 7 taken by getColor; they are not colors themselves, and any other
     * int resolves to 0, which is fully transparent.
     */
    public static final int HEADER = 0;
    public static final int HEADER_PRIMARY_TEXT = 1;
    public static final int HEADER_SECONDARY_TEXT = 2;
    public static final int PRIMARY = 3;
    public static final int SECONDARY = 4;
    public static final int TERTIARY = 5;
    public static final int BADGE = 6;
    public static final int DROPDOWN = 7;

    /**
     * setBackgroundColor can replace a background drawable with a plain color, losing its shape
     * and states; applyBackgroundTintTheme tints the existing background instead.
     */
    public static void applyBackgroundTheme(View skinableView, int skinColor) {
        int targetBackgroundColor = getColor(skinColor);
        skinableView.setBackgroundColor(targetBackgroundColor);
    }

    /**
     * The resolved color applies to every state, because ColorStateList.valueOf yields a
     * single-color list.
     */
    public static void applyBackgroundTintTheme(View skinableView, int skinBackgroundTint) {
        int targetBackgroundColor = getColor(skinBackgroundTint);
        compatibleSetBackgroundTintList(skinableView, ColorStateList.valueOf(targetBackgroundColor));
    }

    public static void applyTextColorTheme(TextView skinableTextView, int skinTextColor) {
        int targetTextColor = getColor(skinTextColor);
        skinableTextView.setTextColor(targetTextColor);
    }

    /**
     * Tints each non-null compound drawable and puts the tinted one in its slot; null slots stay
     * empty. The array order is left, top, right, bottom, which matches the setter's arguments.
     */
    public static void applyTextDrawablesTheme(AppCompatTextView textView, int drawableSrcTint) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        for (int i = 0; i < compoundDrawables.length; i++) {
            Drawable drawable = compoundDrawables[i];
            if (drawable != null) {
                compoundDrawables[i] = applyDrawableTint(drawable, drawableSrcTint);
            }
        }
        // Reapplying at intrinsic bounds resets each drawable's size to its intrinsic width and
        // height.
        textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    public static void applyLinkColorTheme(TextView skinableTextView, int skinLinkColor) {
        int targetLinkColor = getColor(skinLinkColor);
        skinableTextView.setLinkTextColor(targetLinkColor);
    }

    public static void applyHintColorTheme(EditText skinableTextView, int skinLinkColor) {
        int targetLinkColor = getColor(skinLinkColor);
        skinableTextView.setHintTextColor(targetLinkColor);
    }

    /**
     * Writes the private focused-label color field of TextInputLayout by reflection; if the field
     * does not exist or cannot be set, the Throwable is swallowed and the layout keeps its color.
     */
    public static void applyHighlightColorTheme(TextInputLayout skinableTextInputLayut, int skinHighlightColor) {
        int targetHighlightColor = getColor(skinHighlightColor);
        try {
            Field mFocusedTextColor = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            mFocusedTextColor.setAccessible(true);
            mFocusedTextColor.set(skinableTextInputLayut, ColorStateList.valueOf(targetHighlightColor));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Normal and pressed share one color, so pressing the button shows no color change.
     */
    public static void applyClansFABTheme(FloatingActionButton skinableFAB, int skinHighlightColor) {
        int targetHighlightColor = getColor(skinHighlightColor);
        skinableFAB.setColorNormal(targetHighlightColor);
        skinableFAB.setColorPressed(targetHighlightColor);
    }

    public static void applyCompoundButtonTheme(CompoundButton skinableCompoundButton, int skinBackgroundTint) {
        int targetBackgroundColor = getColor(skinBackgroundTint);
        CompoundButtonCompat.setButtonTintList(skinableCompoundButton, ColorStateList.valueOf(targetBackgroundColor));
    }

    /**
     * Takes raw color ints, not skin keys, so callers pass colors already resolved, for example by
     * getColor.
     */
    public static void applyCompoundButtonTheme(CompoundButton skinableCompoundButton, int normalBackgroundColor, int checkedBackgroundColor) {

        // The first matching state set wins and the empty set matches anything, so checked must
        // come before the default entry or it would never apply.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // default
        };

        int[] colors = new int[]{
                checkedBackgroundColor,
                normalBackgroundColor
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        CompoundButtonCompat.setButtonTintList(skinableCompoundButton, colorStateList);
    }

    /**
     * From Lollipop the framework tint setter is used; earlier releases go through the support
     * library's tint.
     */
    public static void applyFABTheme(android.support.design.widget.FloatingActionButton skinableCompoundButton, int skinBackgroundTint) {
        int targetBackgroundColor = getColor(skinBackgroundTint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            skinableCompoundButton.setBackgroundTintList(ColorStateList.valueOf(targetBackgroundColor));
        } else {
            skinableCompoundButton.setSupportBackgroundTintList(ColorStateList.valueOf(targetBackgroundColor));
        }
    }

    /**
     * Both the normal and pressed menu button colors are set to the same skin color.
     */
    public static void applyFAMTheme(FloatingActionMenu skinableCompoundButton, int skinBackgroundTint) {
        int targetBackgroundColor = getColor(skinBackgroundTint);
        skinableCompoundButton.setMenuButtonColorNormal(targetBackgroundColor);
        skinableCompoundButton.setMenuButtonColorPressed(targetBackgroundColor);
    }

    /**
     * A two-state list: a disabled view shows disabled_color and any other state shows the skin
     * color. The negative attribute id means "not enabled".
     */
    public static void applyNormalSrcTintTheme(ImageView skinableImageView, int normalSrcTint) {
        int targetSrcTint = getColor(normalSrcTint);
        int disabledColor = skinableImageView.getContext().getResources().getColor(R.color.disabled_color);

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}  // enabled
        };

        int[] colors = new int[]{
                disabledColor,
                targetSrcTint
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        Drawable drawable = DrawableCompat.wrap(skinableImageView.getDrawable());
        DrawableCompat.setTintList(drawable.mutate(), colorStateList);
        // The view must be given the wrapper back, because tinting it alone does not change what
        // the view draws.
        skinableImageView.setImageDrawable(drawable);
    }

    /**
     * Reads the cursor drawable resource id from TextView, builds two fresh drawables from it,
     * tints both, and replaces the editor's mCursorDrawable field with that two-entry array. A
     * missing field or failed lookup is swallowed and the cursor keeps its color.
     */
    public static void applyCursorTintTheme(EditText skinableEditText, int srcTint) {
        int targetSrcTint = getColor(srcTint);

        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(skinableEditText);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(skinableEditText);

            // The field is looked up on the editor object's runtime class because it belongs to
            // the editor, not to TextView.
            Field fCursor = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursor.setAccessible(true);
            Drawable[] drawables = new Drawable[]{
                    ContextCompat.getDrawable(skinableEditText.getContext(), mCursorDrawableRes),
                    ContextCompat.getDrawable(skinableEditText.getContext(), mCursorDrawableRes)
            };

            // SRC_IN keeps the drawable's alpha shape and replaces its color with the tint.
            drawables[0].setColorFilter(targetSrcTint, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(targetSrcTint, PorterDuff.Mode.SRC_IN);
            fCursor.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same reflective approach for the three selection handles: resource ids come from TextView
     * fields, and the tinted drawables are stored in the editor's handle fields. Any missing field
     * or failed lookup throws and is caught, so the handles keep their defaults.
     */
    public static void applyAnchorTintTheme(EditText skinableEditText, int srcTint) {
        int targetSrcTint = getColor(srcTint);

        try {
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(skinableEditText);

            Field fSelectHandleCenterRes = TextView.class.getDeclaredField("mTextSelectHandleRes");
            Field fSelectHandleLeftRes = TextView.class.getDeclaredField("mTextSelectHandleLeftRes");
            Field fSelectHandleRightRes = TextView.class.getDeclaredField("mTextSelectHandleRightRes");

            fSelectHandleCenterRes.setAccessible(true);
            fSelectHandleLeftRes.setAccessible(true);
            fSelectHandleRightRes.setAccessible(true);

            int selectHandleCenterRes = fSelectHandleCenterRes.getInt(skinableEditText);
            int selectHandleLeftRes = fSelectHandleLeftRes.getInt(skinableEditText);
            int selectHandleRightRes = fSelectHandleRightRes.getInt(skinableEditText);


            Field fSelectHandleCenter = editor.getClass().getDeclaredField("mSelectHandleCenter");
            Field fSelectHandleLeft = editor.getClass().getDeclaredField("mSelectHandleLeft");
            Field fSelectHandleRight = editor.getClass().getDeclaredField("mSelectHandleRight");

            fSelectHandleLeft.setAccessible(true);
            fSelectHandleRight.setAccessible(true);
            fSelectHandleCenter.setAccessible(true);

            Drawable leftDrawable = skinableEditText.getContext().getResources().getDrawable(selectHandleLeftRes);
            Drawable rightDrawable = skinableEditText.getContext().getResources().getDrawable(selectHandleRightRes);
            Drawable centerDrawable = skinableEditText.getContext().getResources().getDrawable(selectHandleCenterRes);

            // MULTIPLY combines the tint with the handle's pixels, so white areas take the full
            // tint and darker areas stay darker. One filter instance is shared by all three
            // handles.
            ColorFilter colorFilter = new PorterDuffColorFilter(targetSrcTint, PorterDuff.Mode.MULTIPLY);

            leftDrawable.setColorFilter(colorFilter);
            rightDrawable.setColorFilter(colorFilter);
            centerDrawable.setColorFilter(colorFilter);

            fSelectHandleLeft.set(editor, leftDrawable);
            fSelectHandleRight.set(editor, rightDrawable);
            fSelectHandleCenter.set(editor, centerDrawable);

        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike applyNormalSrcTintTheme, the same tint applies in every state, including disabled.
     */
    public static void applySrcTintTheme(ImageView skinableImageView, int srcTint) {
        int targetSrcTint = getColor(srcTint);
        Drawable drawable = DrawableCompat.wrap(skinableImageView.getDrawable());
        DrawableCompat.setTintList(drawable.mutate(), ColorStateList.valueOf(targetSrcTint));
        skinableImageView.setImageDrawable(drawable);
    }

    /**
     * Set the tint for the selected indicator for the target tab.
     */
    @SuppressWarnings("ResourceAsColor")
    public static void applyTabIndicatorTint(View skinableView, int indicatorColorPrimary) {
        int primaryColor = getColor(indicatorColorPrimary);
        // Checked or selected shows the skin color; every other state gets 0, which is fully
        // transparent, so the indicator disappears when the tab is not active.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                // Default enabled state
                new int[]{}
        }, new int[]{
                primaryColor,
                primaryColor,
                0
        });
        compatibleSetBackgroundTintList(skinableView, colorStateList);
    }

    /**
     * The activated state gets the resolved primary skin color; secondary is used as a raw color
     * int, not passed through getColor.
     */
    public static void applyActivateableTextDrawableSkin(TextView skinableTextView, int primary,
                                                         int secondary) {
        int targetPrimary = getColor(primary);

        ColorStateList themeColorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_activated},
                // Default enabled state
                new int[]{}
        }, new int[]{
                //activated
                targetPrimary,
                //default
                secondary
        });
        // Each non-null compound drawable is wrapped, mutated and tinted with the list, then put
        // back in its slot so the setter below applies the tinted copies.
        Drawable[] compoundDrawables = skinableTextView.getCompoundDrawables();
        for (int i = 0; i < compoundDrawables.length; i++) {
            Drawable drawable = compoundDrawables[i];
            if (drawable != null) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable.mutate(), themeColorStateList);
                compoundDrawables[i] = drawable;
            }
        }
        skinableTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                compoundDrawables[2], compoundDrawables[3]);
    }

    /**
     * Tints the background with the given raw colors: the selection tint while activated or selected,
     * the default background otherwise.
     */
    public static void applyActivateableBackgroundTintSkin(View skinableView, int defaultBackground, int backgroundSelectionTint) {
        int targetSecondary = defaultBackground;
        int targetPrimary = backgroundSelectionTint;

        // Activated and selected both map to the selection tint and are listed before the empty
        // catch-all set, which otherwise would match first.
        ColorStateList themeColorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_activated},
                new int[]{android.R.attr.state_selected},
                // Default enabled state
                new int[]{}
        }, new int[]{
                //activated
                targetPrimary,
                //selected
                targetPrimary,
                targetSecondary
        });

        compatibleSetBackgroundTintList(skinableView, themeColorStateList);
    }

    /**
     * Tints the view's background; the padding is restored since replacing the background may reset it.
     */
    private static void compatibleSetBackgroundTintList(View view, ColorStateList themeColorStateList) {
        // AppCompatButton has its own support tint setter, so the background drawable is left in
        // place and padding needs no saving.
        if (view instanceof AppCompatButton) {
            ((AppCompatButton) view).setSupportBackgroundTintList(themeColorStateList);
        } else {
            int paddingLeft = view.getPaddingLeft();
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();

            // The existing background is wrapped and mutated so the tint list affects only this
            // view's copy.
            Drawable drawable = DrawableCompat.wrap(view.getBackground()).mutate();
            DrawableCompat.setTintList(drawable, themeColorStateList);
            // setBackgroundDrawable is the older name of setBackground and is available on every
            // API level.
            view.setBackgroundDrawable(drawable);

            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Returns a mutated, tinted wrapper of the drawable.
     */
    public static Drawable applyDrawableTint(Drawable originalDrawable, int skinColor) {
        int targetDrawableTint = getColor(skinColor);
        // The mutated wrapper is returned, so callers must use the returned drawable for the tint
        // to show.
        Drawable summaryWrapItemsDrawable = DrawableCompat.wrap(originalDrawable).mutate();
        DrawableCompat.setTint(summaryWrapItemsDrawable, targetDrawableTint);
        return summaryWrapItemsDrawable;
    }

    /**
     * Uses a SRC_IN color filter on the view rather than a tint list, so the color does not change
     * with view state.
     */
    public static void applyImageViewTint(ImageView skinableImageView, int normalSrcTint) {
        int targetSrcTint = getColor(normalSrcTint);

        skinableImageView.setColorFilter(targetSrcTint, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * The key is resolved once, so this drawable keeps that color even if ColorsPicker later
     * returns a different one.
     */
    public static ColorDrawable getColorDrawable(int colorId) {
        int targetColor = getColor(colorId);
        return new ColorDrawable(targetColor);
    }

    /**
     * Each call asks ColorsPicker again, so views skinned earlier keep their old colors until they
     * are skinned again. An unknown key matches no case and returns 0, a fully transparent color.
     */
    public static int getColor(int colorId) {
        int skinColor = 0;
        switch (colorId) {
            case HEADER:
                skinColor = ColorsPicker.getInstance().getHeaderColor();
                break;
            case HEADER_PRIMARY_TEXT:
                skinColor = ColorsPicker.getInstance().getHeaderPrimaryTextColor();
                break;
            case HEADER_SECONDARY_TEXT:
                skinColor = ColorsPicker.getInstance().getHeaderSecondaryTextColor();
                break;
            case PRIMARY:
                skinColor = ColorsPicker.getInstance().getPrimaryAppColor();
                break;
            case SECONDARY:
                skinColor = ColorsPicker.getInstance().getSecondaryAppColor();
                break;
            case TERTIARY:
                skinColor = ColorsPicker.getInstance().getTertiaryAppColor();
                break;
            case BADGE:
                skinColor = ColorsPicker.getInstance().getBadgeColor();
                break;
            case DROPDOWN:
                skinColor = ColorsPicker.getInstance().getDropdownColor();
                break;
        }
        return skinColor;
    }
}
