/*
 * Connects each view field of a GuidesListAdapter row holder to its view in the row layout, and
 * clears those fields again. bind looks up each id in the source with findRequiredView, and
 * castView converts the result to the field's declared type. The quoted text names the field, so a
 * failure can say which view was missing or had the wrong type. unbind drops the references.
 */
package com.valvilor.src.ui.adapters.guides;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class GuidesListAdapter$ViewHolder$$ViewBinder<T extends GuidesListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.guide_image_view, "field 'guideImage'");
        target.guideImage = finder.castView(view, R.id.guide_image_view, "field 'guideImage'");
        view = finder.findRequiredView(source, R.id.avloadingIndicatorView, "field 'avloadingIndicatorView'");
        target.avloadingIndicatorView = finder.castView(view, R.id.avloadingIndicatorView, "field 'avloadingIndicatorView'");
        view = finder.findRequiredView(source, R.id.guide_alpha_image_view, "field 'guideAlphaImage'");
        target.guideAlphaImage = finder.castView(view, R.id.guide_alpha_image_view, "field 'guideAlphaImage'");
        view = finder.findRequiredView(source, R.id.guide_checked_image_view, "field 'guideCheckedImage'");
        target.guideCheckedImage = finder.castView(view, R.id.guide_checked_image_view, "field 'guideCheckedImage'");
        view = finder.findRequiredView(source, R.id.guide_name_text_view, "field 'guideName'");
        target.guideName = finder.castView(view, R.id.guide_name_text_view, "field 'guideName'");
        view = finder.findRequiredView(source, R.id.calendar_day_date, "field 'dayDate'");
        target.dayDate = finder.castView(view, R.id.calendar_day_date, "field 'dayDate'");
        view = finder.findRequiredView(source, R.id.guide_date_text_view, "field 'guideDate'");
        target.guideDate = finder.castView(view, R.id.guide_date_text_view, "field 'guideDate'");
        view = finder.findRequiredView(source, R.id.guide_location_text_view, "field 'guideLocation'");
        target.guideLocation = finder.castView(view, R.id.guide_location_text_view,
                "field 'guideLocation'");
        view = finder.findRequiredView(source, R.id.guide_description_text_view,
                "field 'guideDescription'");
        target.guideDescription = finder.castView(view, R.id.guide_description_text_view,
                "field 'guideDescription'");
    }

    @Override
    public void unbind(T target) {
        target.guideImage = null;
        target.avloadingIndicatorView = null;
        target.guideAlphaImage = null;
        target.guideCheckedImage = null;
        target.guideName = null;
        target.dayDate = null;
        target.guideDate = null;
        target.guideLocation = null;
        target.guideDescription = null;
    }
}
