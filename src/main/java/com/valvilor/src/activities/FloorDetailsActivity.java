/*
 * Shows one floor image full-screen in a WebView, under a centered custom action bar whose back
 * button closes the screen. onCreate inflates the layout, sets up the action bar, reads the Image
 * parcelable from the launching intent, then picks an image URL and loads it with pinch zoom on
 * and the page fitted to the screen width.
 */
package com.valvilor.src.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Image;

import java.lang.reflect.InvocationTargetException;

public class FloorDetailsActivity extends AppCompatHockeyActivity {
    /**
     * The launching intent must carry the Image under this key, because setUIValues dereferences
     * it without a null check.
     */
    public static final String IMAGE_BUNDLE_KEY = "IMAGE_BUNDLE_KEY";

    private Image image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_details);

        setActionBar();

        // Must run after setContentView and before setUIValues, which reads image.
        image = getIntent().getParcelableExtra(IMAGE_BUNDLE_KEY);

        setUIValues();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.activity_title_indoor_maps);

        // With only DISPLAY_SHOW_CUSTOM set, the default title is hidden and the inflated custom
        // view is shown instead.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View actionBarCustomView = actionBar.getCustomView();

        TextView titleView = actionBarCustomView.findViewById(R.id.title);
        titleView.setText(title);

        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only back navigation is offered, so the shared layout's done button is hidden.
        actionBarCustomView.findViewById(R.id.actionbar_done_button).setVisibility(View.GONE);
    }

    private void setUIValues() {
        // Takes the first non-empty of large, normal, thumb and url; for example, an empty large
        // with a set normal loads normal. If all four are empty, url stays empty.
        String url = "";

        if (!TextUtils.isEmpty(image.getLarge())) {
            url = image.getLarge();
        } else if (!TextUtils.isEmpty(image.getNormal())) {
            url = image.getNormal();
        } else if (!TextUtils.isEmpty(image.getThumb())) {
            url = image.getThumb();
        } else if (!TextUtils.isEmpty(image.getUrl())) {
            url = image.getUrl();
        }

        WebView browser = findViewById(R.id.image_panel);
        // Callback keeps link navigation inside this WebView.
        browser.setWebViewClient(new Callback());
        enableZoom(browser);

        browser.loadUrl(url);
    }

    private void enableZoom(final WebView browser) {
        // Built-in pinch zoom is enabled, and the on-screen zoom buttons are then hidden: through
        // setDisplayZoomControls on API 11+, otherwise through reflection.
        browser.getSettings().setSupportZoom(true);
        browser.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 11) {
            (new Runnable() {
                public void run() {
                    browser.getSettings().setDisplayZoomControls(false);
                }
            }).run();
        } else {
            // Older WebViews expose the zoom controller only through reflection
            ZoomButtonsController zoom_controll = null;
            try {
                // Any reflection failure is only logged, zoom_controll stays null, and the buttons
                // stay visible.
                zoom_controll = (ZoomButtonsController) browser.getClass().
                        getMethod("getZoomButtonsController").invoke(browser);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (zoom_controll != null)
                zoom_controll.getContainer().setVisibility(View.GONE);
        }
        // adapt image view size to screen
        browser.getSettings().setLoadWithOverviewMode(true);
        // Combined with overview mode, the wide viewport makes the image start zoomed out to the
        // full screen width.
        browser.getSettings().setUseWideViewPort(true);

    }

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the URL itself rather than handing it to
            // another app.
            return false;
        }

    }
}
