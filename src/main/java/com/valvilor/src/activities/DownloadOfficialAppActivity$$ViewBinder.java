/*
 * Binds the download screen's four views into the activity's fields and releases them again. bind
 * looks up each view by id in the given source, fails with the quoted field description if the
 * view is absent, casts it to the field's type and stores it. unbind sets the same four fields
 * back to null so the activity stops holding them.
 */
package com.valvilor.src.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class DownloadOfficialAppActivity$$ViewBinder<T extends DownloadOfficialAppActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view = null;
        view = finder.findRequiredView(source, R.id.school_logo, "field 'mLogoView'");
        target.mLogoView = finder.castView(view, R.id.school_logo, "field 'mLogoView'");
        view = finder.findRequiredView(source, R.id.school_title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.school_title, "field 'mTitleView'");
        // The school_download view fills mDescriptionView, a text field; the tappable control is
        // the download_app view bound next.
        view = finder.findRequiredView(source, R.id.school_download, "field 'mDescriptionView'");
        target.mDescriptionView = finder.castView(view, R.id.school_download, "field 'mDescriptionView'");
        view = finder.findRequiredView(source, R.id.download_app, "field 'mDownloadButton'");
        target.mDownloadButton = finder.castView(view, R.id.download_app, "field 'mDownloadButton'");
    }

    @Override public void unbind(final T target) {
        target.mLogoView = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mDownloadButton = null;
    }
}
