/*
 * Shows a school's name, logo and a description, with a button that opens a link to the school's
 * own app. start packs the title, logo address and app link into intent extras. onCreate inflates
 * the layout and binds the views, then setUI reads those extras back to fill the screen and wire
 * the button. The app link is read from the intent only when the button is tapped.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.squareup.picasso.Picasso;

public class DownloadOfficialAppActivity extends AppCompatHockeyActivity
{

    /**
     * These extra keys are shared by start and setUI, so both sides must use the same constants
     * for the values to reach the screen.
     */
    private static final String SCHOOL_TITLE = "SCHOOL_TITLE";
    private static final String SCHOOL_LOGO = "SCHOOL_LOGO";
    private static final String SCHOOL_URL = "SCHOOL_URL";

    @SuppressWarnings("unused")
    @Bind(R.id.school_logo)
    ImageView mLogoView;
    @SuppressWarnings("unused")
    @Bind(R.id.school_title)
    TextView mTitleView;
    @SuppressWarnings("unused")
    @Bind(R.id.school_download)
    TextView mDescriptionView;
    @SuppressWarnings("unused")
    @Bind(R.id.download_app)
    Button mDownloadButton;

    /**
     * Here url is the logo image address, stored under SCHOOL_LOGO, while appUrl is the address
     * the download button later opens.
     */
    public static void start(final Context context, final String schoolTitle, final String url, final String appUrl) {
        Intent intent = new Intent(context, DownloadOfficialAppActivity.class);
        intent.putExtra(SCHOOL_TITLE, schoolTitle);
        intent.putExtra(SCHOOL_LOGO, url);
        intent.putExtra(SCHOOL_URL, appUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_official_app);
        // Binding must come after setContentView so the views exist, and setUI relies on the bound
        // fields being set.
        ButterKnife.bind(this);

        setUI();
    }

    private void setUI() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(0);

        final TextView title = actionBar.getCustomView().findViewById(R.id.title);
        title.setText(R.string.activity_download_app_title);

        final String schoolTitle = getIntent().getStringExtra(SCHOOL_TITLE);
        mTitleView.setText(schoolTitle);
        // The description's literal TITLE placeholder is replaced with the school name, e.g. "Get
        // the TITLE app" with "Oak High" gives "Get the Oak High app". String.replace needs a
        // non-null replacement, so callers must pass a title to start.
        mDescriptionView.setText(getString(R.string.activity_download_app_description).replace("TITLE", schoolTitle));
        final String url = getIntent().getStringExtra(SCHOOL_LOGO);
        // A null or empty logo address skips loading, leaving the image view as the layout defines
        // it.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).into(mLogoView);
        }

        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The link is read from the launching intent at tap time rather than stored in a
                // field.
                final String appUrl = getIntent().getStringExtra(SCHOOL_URL);
                if (!TextUtils.isEmpty(appUrl)) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    startActivity(intent);
                } else {
                    // With no link to open, the screen shows a short message and closes itself.
                    Toast.makeText(DownloadOfficialAppActivity.this, "App url not found.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
