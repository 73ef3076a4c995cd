/*
 * Displays a local attachment file. onCreate reads the path and the optional context extras set by
 * one of the start overloads. It hands Word files to an outside app through a chooser and then
 * finishes, and it loads any other file into a zoomable WebView. The action bar share item sends
 * the same file, and a share tap is logged to Segment analytics under one of three events, chosen
 * by which context extra was supplied. Each start overload sets only its own extras, so the others
 * read back as null or false in onCreate.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Directory;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.io.File;

public class AttachmentViewerActivity extends HockeyActionBarActivity {
    /**
     * Extra holding the absolute local path of the file; onCreate finishes at once when it is
     * missing or empty.
     */
    private static final String ARG_URL_KEY = "ARG_URL_KEY";
    private String mUrl;
    private boolean mHideShareMenuItem;

    private static final String ARG_HIDE_MENU_ITEM_KEY = "hide_menu_item";

    private static final String ARG_ANNOUNCEMENT_ID_KEY = "ARG_ANNOUNCEMENT_ID_KEY";
    private static final String ARG_PROFILE_ID_KEY = "ARG_PROFILE_ID_KEY";
    private static final String ARG_FILEABLE_KEY = "ARG_FILEABLE_KEY";
    private static final String ARG_ANNOUNCEMENT_DATE_KEY = "ARG_ANNOUNCEMENT_DATE_KEY";

    /**
     * The next four fields pick the share analytics event in onOptionsItemSelected; each stays
     * null unless the matching start overload was used.
     */
    private Directory.Fileable fileable;
    private String profileId;
    private String announcementId;
    private String announcementDate;


    public static void start(Context context, String attachmentFilePath, Directory.Fileable fileable) {
        Intent intent = new Intent(context, AttachmentViewerActivity.class);
        intent.putExtra(ARG_URL_KEY, attachmentFilePath);
        intent.putExtra(ARG_FILEABLE_KEY, fileable);
        context.startActivity(intent);
    }

    public static void start(Context context, String attachmentFilePath, String profileId) {
        Intent intent = new Intent(context, AttachmentViewerActivity.class);
        intent.putExtra(ARG_URL_KEY, attachmentFilePath);
        intent.putExtra(ARG_PROFILE_ID_KEY, profileId);
        context.startActivity(intent);
    }

    public static void start(Context context, String attachmentFilePath, String announcementId, String announcementDate) {
        Intent intent = new Intent(context, AttachmentViewerActivity.class);
        intent.putExtra(ARG_URL_KEY, attachmentFilePath);
        intent.putExtra(ARG_ANNOUNCEMENT_ID_KEY, announcementId);
        intent.putExtra(ARG_ANNOUNCEMENT_DATE_KEY, announcementDate);
        context.startActivity(intent);
    }

    public static void start(Context context, String attachmentFilePath) {
        Intent intent = new Intent(context, AttachmentViewerActivity.class);
        intent.putExtra(ARG_URL_KEY, attachmentFilePath);
        context.startActivity(intent);
    }

    public static void start(Context context, String attachmentFilePath, boolean hideShareMenuItem) {
        Intent intent = new Intent(context, AttachmentViewerActivity.class);
        intent.putExtra(ARG_URL_KEY, attachmentFilePath);
        intent.putExtra(ARG_HIDE_MENU_ITEM_KEY, hideShareMenuItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar();

        mUrl = this.getIntent().getStringExtra(ARG_URL_KEY);
        mHideShareMenuItem = this.getIntent().getBooleanExtra(ARG_HIDE_MENU_ITEM_KEY, false);

        announcementId = this.getIntent().getStringExtra(ARG_ANNOUNCEMENT_ID_KEY);
        announcementDate = this.getIntent().getStringExtra(ARG_ANNOUNCEMENT_DATE_KEY);

        profileId = this.getIntent().getStringExtra(ARG_PROFILE_ID_KEY);
        fileable = this.getIntent().getParcelableExtra(ARG_FILEABLE_KEY);

        // Checked before any use of the path, so the suffix tests and the WebView URL below never
        // see a null or empty path.
        if(TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        // Word documents are handed to an external viewer, everything else is shown in a WebView
        if (mUrl.endsWith("doc") || mUrl.endsWith("docx") || mUrl.endsWith("DOC") || mUrl.endsWith("DOCX")) {
            // No content view is set on this branch, so finishing right after starting the chooser
            // keeps a blank screen off the back stack.
            openDocument(mUrl);
            this.finish();
        } else {
            WebView wv = new WebView(this);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            setContentView(wv);

            wv.loadUrl("file://" + mUrl);
        }
    }

    private void setActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setIcon(R.drawable.empty);
        bar.setTitle("");
        bar.setHomeButtonEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
    }

    private Intent getShareIntent() {
        // Builds the send intent for the share menu item, pointing EXTRA_STREAM at a file Uri for
        // mUrl with a wildcard type so any receiving app can be offered.
        Intent intent = new Intent(Intent.ACTION_SEND);
        File shareFile = new File(mUrl);
        Uri uri = Uri.fromFile(shareFile);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    private void openDocument(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(url);
        android.net.Uri uri = android.net.Uri.fromFile(file);
        // The extension is taken from the file Uri string; for "/sdcard/a/report.docx" it is
        // "docx", which the platform MimeTypeMap then maps to a MIME type.
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString());

        String mimetype = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        // When there is no extension or the map has no type for it, the file is offered as generic
        // text so the chooser can still list some viewers.
        if (extension.equalsIgnoreCase("") || mimetype == null) {
            intent.setDataAndType(Uri.fromFile(file), "text/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimetype);
        }

        startActivity(Intent.createChooser(intent, "Choose an Application"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu from being shown, so the share item and its tracking are
        // skipped entirely.
        if(mHideShareMenuItem){
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_pdf_viewer, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);
        ShareActionProvider mShareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // The share intent is fixed when the menu is created, from the path read in onCreate.
        mShareActionProvider.setShareIntent(getShareIntent());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                // Only one event is logged per tap, picked in this order: announcement, then
                // profile, then uploaded file; with none of these extras nothing is tracked.
                if (!TextUtils.isEmpty(announcementId))
                    trackShareAnnouncementAttachment();
                else if (!TextUtils.isEmpty(profileId))
                    trackShareProfileAttachment();
                else if (fileable != null)
                    trackShareUploadedAttachment();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void trackShareAnnouncementAttachment() {
        // The attachment type is the path from its last dot onward, so "report.pdf" is logged as
        // ".pdf", dot included.
        Analytics.with(this).track("Share Announcement Attachment",
                new Properties().putValue("Announcement ID", announcementId)
                        .putValue("Announcement Date", announcementDate)
                        .putValue("Attachment Type", mUrl.substring(mUrl.lastIndexOf(".")))
                        .putValue("Link URL", mUrl));
    }

    private void trackShareProfileAttachment() {
        Analytics.with(this).track("Share Profile Attachment",
                new Properties().putValue("Profile ID", profileId)
                        .putValue("Attachment Type", mUrl.substring(mUrl.lastIndexOf(".")))
                        .putValue("Link URL", mUrl));
    }

    /**
     * Logs the fileable's type, id and title; this is reached only when fileable is non-null.
     */
    private void trackShareUploadedAttachment() {
        Analytics.with(this).track("Share Uploaded File",
                new Properties().putValue("Document Type", fileable.type)
                        .putValue("Document ID", fileable.id)
                        .putValue("Document Name", fileable.title));
    }
}
