/*
 * Helpers for Android screens: loading remote images with Picasso, scrolling lists, recoloring
 * bitmaps and layered icons, building round attendee badges, showing or hiding the soft keyboard,
 * showing error dialogs, turning links and matched words into styled or clickable spans, and
 * formatting prices. All methods are static and work only on the arguments they get, except the
 * keyboard code. The keyboard code keeps one pending show request in a static field so that a
 * later hide can cancel it. The span helpers share ClickSpan, which sends the clicked URL to a
 * listener.
 */
package com.valvilor.src.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.controllers.FontsFactory;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;
import com.makeramen.RoundedImageView;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class UIUtils {


    public static void loadHTTPImageUrl(Context mContext, ImageView imageView, String photoUrl) {
        // Null or empty URLs are ignored, so the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(photoUrl)) {
            Uri photoUri = Uri.parse(photoUrl);
            if (photoUri != null) {
                Picasso.with(mContext).load(photoUri).into(imageView);
            }
        }

    }

    public static void loadHTTPImageUrlWithoutCaching(Context mContext, ImageView imageView, String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl)) {
            Uri photoUri = Uri.parse(photoUrl);
            if (photoUri != null) {
                // NO_CACHE makes Picasso skip its memory cache both when reading and when storing,
                // so a changed image at the same URL is fetched again.
                Picasso.with(mContext).load(photoUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
            }
        }

    }

    /**
     * A listener is put on the list for the time of the scroll. When scrolling goes idle, it
     * removes itself, selects the position and puts back onScrollListener, so callers must pass
     * the listener they want kept, or null. new Handler() binds to the calling thread's looper, so
     * this must run on a looper thread such as the UI thread.
     */
    public static void smoothScrollToPosition(final AbsListView view, final int position, final AbsListView.OnScrollListener onScrollListener) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }

        // Replaces any listener set on the list until the scroll settles.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);

                    // Once scrolling has stopped, select the position and restore the original listener
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSelection(position);
                            view.setOnScrollListener(onScrollListener);
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Starting the scroll is posted, so the temporary listener above is in place before scroll
        // states change.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * Maps an adapter position to a child of the view, because only visible rows have children.
     * Example: first visible 10, position 12, gives child index 2. Positions off screen give null.
     */
    public static View getChildAtPosition(final AdapterView view, final int position) {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Recolors only pixels that exactly equal colorToReplace, so anti-aliased edge pixels keep their
     * original colour.
     */
    public static Bitmap maskBitmap(Context context, int drawableIntId, int colorToReplace, int colorToApply) {

        // Decoded resources are usually immutable, so the pixels are edited on a copy.
        Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(context.getResources(), drawableIntId);

        Bitmap mutableBitmap = createMutableBitmap(bmp);

        for (int x = 0; x < mutableBitmap.getWidth(); x++) {
            for (int y = 0; y < mutableBitmap.getHeight(); y++) {

                // Colour ints are ARGB, so alpha must match as well as RGB. Every pixel is read
                // through getPixel, so cost grows with width times height.
                if (mutableBitmap.getPixel(x, y) == colorToReplace) {
                    mutableBitmap.setPixel(x, y, colorToApply);

                } else if (mutableBitmap.getPixel(x, y) != Color.TRANSPARENT) {

                    System.out.println("Other Pixels " + mutableBitmap.getPixel(x, y));

                }

            }
        }

        return mutableBitmap;
    }

    public static Drawable changeDrawableColor(Context context, int drawableId, int newColor) {
        return changeDrawableColor(context, drawableId, newColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * SRC_ATOP keeps the source alpha and draws newColor over the opaque parts, so the icon's
     * shape survives. Other modes can be passed in.
     */
    public static Drawable changeDrawableColor(Context context, int drawableId, int newColor, PorterDuff.Mode mode) {

        // Decode a resource with the alpha channel intact - must!
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without ARGB_8888 the decoder may choose a format with no alpha, and transparent areas
        // would then be filled by the filter.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap myBitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), drawableId, options);
        Bitmap colored = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(colored);

        Paint paint = new Paint();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(newColor, mode);
        paint.setColorFilter(filter);
        cv.drawBitmap(myBitmap, 0, 0, paint);
        Drawable drawable = new BitmapDrawable(context.getResources(), colored);

        // Only the decoded source is recycled. The returned drawable wraps the separate colored
        // bitmap.
        myBitmap.recycle();

        return drawable;
    }

    /**
     * The resource must resolve to a BitmapDrawable, or the cast throws ClassCastException. SRC_IN
     * fills every non-transparent pixel with newColor and keeps the source alpha. The resource
     * bitmap itself is left untouched.
     */
    public static Bitmap changeBitmapColor(Context context, int drawableId, int newColor) {

        Drawable drawable = context.getResources().getDrawable(drawableId);

        Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();

        Bitmap resultBitmap = Bitmap
                .createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();

        ColorFilter filter = new PorterDuffColorFilter(newColor,
                PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        myCanvas.drawBitmap(sourceBitmap, 0, 0, paint);


        return resultBitmap;
    }

    /**
     * Bitmap.createBitmap with width, height and config returns a mutable bitmap, so setPixel
     * works on the result. Drawing at full alpha copies the pixels as they are.
     */
    private static Bitmap createMutableBitmap(Bitmap bmp) {
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        paint.setAlpha(255);
        c.drawBitmap(bmp, 0, 0, paint);
        return result;
    }


    /**
     * Builds a round badge filled with the secondary app colour, with a white "+value" label
     * centred on top. Example: value 5 shows "+5".
     */
    public static RelativeLayout createRoundedPanelWithLabel(Context context, int value) {
        RelativeLayout attendeeNumberPhotoPanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams attendeeNumberPhotoLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        attendeeNumberPhotoPanel.setLayoutParams(attendeeNumberPhotoLayout);

        // The size that getRoundedImage sets is replaced just below by the attending-count
        // dimensions.
        RoundedImageView attendeeNumberPhoto = getRoundedImage(context, false);

        // getDimension gives pixels as a float, and the cast truncates the fraction.
        int attendeePhotoWidth = (int) context.getResources().getDimension(R.dimen.event_attending_count_width);
        int attendeePhotoHeight = (int) context.getResources().getDimension(R.dimen.event_attending_count_height);
        int attendeePhotoRightMargin = (int) context.getResources().getDimension(R.dimen.event_attendee_photo_left_margin);
        LinearLayout.LayoutParams attendeePhotoLayout = new LinearLayout.LayoutParams(attendeePhotoWidth, attendeePhotoHeight);
        attendeePhotoLayout.setMargins(0, 0, attendeePhotoRightMargin, 0);

        attendeeNumberPhoto.setLayoutParams(attendeePhotoLayout);
        int secondaryAppColor = ColorsPicker.getInstance().getSecondaryAppColor();
        ColorDrawable secondaryDrawable = new ColorDrawable(secondaryAppColor);
        attendeeNumberPhoto.setImageDrawable(secondaryDrawable);

        attendeeNumberPhotoPanel.addView(attendeeNumberPhoto);

        TextView attendeesNumberView = new TextView(context);
        attendeesNumberView.setTypeface(FontsFactory.getInstance().get(R.string.font_roboto_light));
        attendeesNumberView.setPaintFlags(attendeesNumberView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        // The fixed id lets findViewById on the panel reach the label.
        attendeesNumberView.setId(R.id.event_attendees_number_photo_textview_id);

        attendeesNumberView.setText("+" + value);
        attendeesNumberView.setTextColor(context.getResources().getColor(android.R.color.white));
        RelativeLayout.LayoutParams attendeesNumberLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        attendeesNumberLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        attendeesNumberView.setLayoutParams(attendeesNumberLayout);

        attendeeNumberPhotoPanel.addView(attendeesNumberView);


        return attendeeNumberPhotoPanel;
    }




    /**
     * Returns an oval, centre-cropped image that shows a gray placeholder until a real image is
     * set. With hasBorder it gets a 2-pixel white border. The layout params give a fixed
     * attendee-photo size and a right margin, so the view is ready to add to a horizontal
     * LinearLayout.
     */
    public static RoundedImageView getRoundedImage(Context context, boolean hasBorder) {

        RoundedImageView roundedImage = new RoundedImageView(context);
        roundedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (hasBorder) {
            roundedImage.setBorderWidth(2.0f);
            roundedImage.setBorderColor(Color.WHITE);
        }
        int defaultBackgroundColorId = context.getResources().getColor(android.R.color.darker_gray);
        ColorDrawable d = new ColorDrawable(defaultBackgroundColorId);
        roundedImage.setImageDrawable(d);
        roundedImage.setOval(true);

        int attendeePhotoWidth = (int) context.getResources().getDimension(R.dimen.event_attendee_photo_width);
        int attendeePhotoHeight = (int) context.getResources().getDimension(R.dimen.event_attendee_photo_height);
        int attendeePhotoRightMargin = (int) context.getResources().getDimension(R.dimen.event_attendee_photo_left_margin);
        LinearLayout.LayoutParams attendeePhotoLayout = new LinearLayout.LayoutParams(attendeePhotoWidth, attendeePhotoHeight);
        attendeePhotoLayout.setMargins(0, 0, attendeePhotoRightMargin, 0);
        roundedImage.setLayoutParams(attendeePhotoLayout);
        return roundedImage;
    }

    public static Drawable newMaskedIcon(int layerDrawableId, int maskingPicId, int maskingColorId, int iconId, String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        return newMaskedIcon(layerDrawableId, maskingPicId, maskingColorId, iconId, Color.parseColor(color));
    }

    /**
     * layerDrawableId must resolve to a LayerDrawable, or the cast throws. If a layer id is not found,
     * setDrawableByLayerId leaves that layer unchanged.
     */
    public static Drawable newMaskedIcon(int layerDrawableId, int maskingPicId, int maskingColorId, int iconId, int color) {


        // Resources come from the application instance, not a passed Context.
        LayerDrawable layers = (LayerDrawable) ValvilorApplication.getInstance().getResources().getDrawable(layerDrawableId);
        //gets the layout containing our composite image

        Drawable newIcon = ValvilorApplication.getInstance().getResources().getDrawable(iconId);
        layers.setDrawableByLayerId(maskingPicId, newIcon);   //replaces the transparent icon with something else
        ColorDrawable colorReplace = new ColorDrawable(color);    //set a drawable object with the correct color
        layers.setDrawableByLayerId(maskingColorId, colorReplace);      //replace transparent background with our color

        return layers;
    }

    /**
     * Holds the latest show request that has not run yet, so a hide for the same field can cancel
     * it. It is cleared when the request runs or is cancelled.
     */
    private static ShowImeRunnable sPendingShowIme;

    public static void setImeVisibility(Activity activity, EditText mSearchView, boolean visible) {
        ShowImeRunnable mShowImeRunnable = new ShowImeRunnable(activity, mSearchView);
        if (visible) {
            sPendingShowIme = mShowImeRunnable;
            // Posting to the view's queue delays the show until the view has processed pending
            // work, such as attaching to its window.
            mSearchView.post(mShowImeRunnable);
        } else {
            // Only a request for this same field is cancelled, so hiding one field leaves another
            // field's pending show alone.
            if (sPendingShowIme != null && sPendingShowIme.mSearchView == mSearchView) {
                mSearchView.removeCallbacks(sPendingShowIme);
                sPendingShowIme = null;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                // hideSoftInputFromWindow works by window token, so the field need not have focus.
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Any failure in the reflective call, such as the method not existing, falls back to the
     * public showSoftInput for the given view. The reflective call itself does not receive the
     * view.
     */
    private static void showSoftInputUnchecked(View view, InputMethodManager imm, int flags) {
        // Calls the hidden showSoftInputUnchecked method through reflection
        try {
            Method method = imm.getClass().getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
            method.setAccessible(true);
            method.invoke(imm, flags, null);
        } catch (Exception e) {
            // fall back to the public API
            imm.showSoftInput(view, flags);
        }
    }

    private static class ShowImeRunnable implements Runnable {
        Activity activity;
        EditText mSearchView;

        private ShowImeRunnable(Activity activity, EditText mSearchView) {
            this.activity = activity;
            this.mSearchView = mSearchView;
        }

        @Override
        public void run() {
            // A later setImeVisibility may have replaced the pending request, so the field is
            // cleared only if it still points here.
            if (sPendingShowIme == this) {
                sPendingShowIme = null;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                showSoftInputUnchecked(mSearchView, imm, 0);
            }
        }
    }

    /**
     * The dialog is added under the tag "Dialog" through the support fragment manager, so the
     * activity must be able to commit fragment transactions when this is called.
     */
    public static void showFailureDialog(AppCompatActivity appCompatActivity, String errorMessage) {
        CustomAlertDialog unauthorisedMessageDialog =
                new CustomAlertDialog.Builder()
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(errorMessage)
                        .setPositiveButton(android.R.string.ok)
                        .build();
        unauthorisedMessageDialog.show(appCompatActivity.getSupportFragmentManager(), "Dialog");
    }

    /**
     * Linkify first marks URLs, e-mail addresses, phone numbers and map addresses as URLSpans.
     * Each URLSpan is then swapped for an underlined ClickSpan that opens the URL in
     * EmbeddedBrowserActivity. Any exception is printed and swallowed, so the view may keep the
     * Linkify result without the swap.
     */
    public static void addLinks(final Context context, TextView textView) {
        try {
            Linkify.addLinks(textView, Linkify.ALL);
            CharSequence text = textView.getText();

            if (text instanceof Spanned) {

                Spannable formattedContent = RichTextUtils.replaceAll((Spanned) text, URLSpan.class, new URLSpanConverter(), new ClickSpan.OnClickListener() {
                    @Override
                    public void onClick(String clickedUrl) {
                        // The second argument is passed as an empty string.
                        EmbeddedBrowserActivity.start(context, "", clickedUrl);
                    }
                });

                textView.setText(formattedContent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class URLSpanConverter implements RichTextUtils.SpanConverter<URLSpan, ClickSpan> {
        public ClickSpan convert(final URLSpan span, ClickSpan.OnClickListener clickListener) {
            return new ClickSpan(span.getURL(), clickListener, true);
        }
    }

    /**
     * The override below sets only the underline and never calls setColor, so link colour comes
     * from the separate ForegroundColorSpan that replaceAll and clickify add.
     */
    public static class ClickSpan extends ClickableSpan {
        private boolean keepUnderLine;
        private String url;
        private OnClickListener mListener;

        public interface OnClickListener {
            void onClick(String url);
        }

        public ClickSpan(String url, OnClickListener mListener, boolean keepUnderLine) {
            this.url = url;
            this.mListener = mListener;
            this.keepUnderLine = keepUnderLine;
        }

        @Override
        public void onClick(View widget) {
            // A null listener makes clicks do nothing.
            if (mListener != null) {
                mListener.onClick(url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(keepUnderLine);
        }
    }

    public static class RichTextUtils {

        public interface SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {

            public B convert(A span, ClickSpan.OnClickListener clickSpan);
        }

        /**
         * Works on a new SpannableString, so the original Spanned is not changed. Each matched
         * span is removed and replaced by the converted span plus a fixed foreground colour span.
         * Both keep the old span's start, end and flags.
         */
        public static <A extends CharacterStyle, B extends CharacterStyle> Spannable replaceAll(Spanned original, Class<A> sourceType, SpanConverter<A, B> converter, ClickSpan.OnClickListener clickSpan) {
            SpannableString result = new SpannableString(original);
            A[] spans = result.getSpans(0, result.length(), sourceType);

            for (A span : spans) {
                int start = result.getSpanStart(span);
                int end = result.getSpanEnd(span);
                int flags = result.getSpanFlags(span);
                result.removeSpan(span);
                result.setSpan(converter.convert(span, clickSpan), start, end, flags);
                result.setSpan(new ForegroundColorSpan(Color.parseColor("#ff33b5e5")), start, end, flags);
            }

            return result;
        }
    }


    public static void highlightText(TextView view, String content, String constraint, int bgColor) {
        if (view != null) {
            Spannable wordToSpan = new SpannableString(content);

            if (!TextUtils.isEmpty(constraint)) {
                // Matching ignores case by lowercasing both strings. Spans are placed at the
                // indices found in the lowercased copy.
                int idx = content.toLowerCase().indexOf(constraint.toLowerCase(), 0);

                // continue searching right after each match
                for (int searchFrom = 0; searchFrom < content.length() && idx != -1; searchFrom = idx + 1) {

                    idx = content.toLowerCase().indexOf(constraint.toLowerCase(), searchFrom);

                    if (idx == -1)
                        break;
                    else {


                        wordToSpan.setSpan(new BackgroundColorSpan(bgColor), idx, idx + constraint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                }
            }

            // This also runs with an empty constraint, so the view always ends up showing content.
            view.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Makes only the first exact, case-sensitive occurrence of clickableText clickable, without
     * underline. The listener receives an empty URL. If the text is not found, nothing changes.
     */
    public static void clickify(TextView view, final String clickableText, int clickableColor, final ClickSpan.OnClickListener clickListener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan("", clickListener, false);

        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();
        if (start == -1) return;

        // A Spannable already held by the view is changed in place. Otherwise a spannable copy is
        // built and set back on the view.
        if (text instanceof Spannable) {
            Spannable s = ((Spannable) text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 0 means no colour span is added, so fully transparent black cannot be requested.
            if (clickableColor != 0) {
                s.setSpan(new ForegroundColorSpan(clickableColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (clickableColor != 0) {
                s.setSpan(new ForegroundColorSpan(clickableColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // Without LinkMovementMethod, touches never reach ClickableSpan.onClick.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * The pattern always gives two decimals and no grouping. Example: 1234.5 becomes "1234.50".
     * The decimal separator comes from the default locale, and the replace turns "1234,50" into
     * "1234.50".
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String orderPrice = decimalFormat.format(price);
        return orderPrice.replace(",", ".");
    }


}
