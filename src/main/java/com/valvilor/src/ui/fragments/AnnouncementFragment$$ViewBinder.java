/*
 * Wires the announcement screen's views into an AnnouncementFragment through ButterKnife. bind
 * looks up each view by resource id in the given source and stores it in the matching target
 * field, and unbind clears those same fields. Every lookup here is required, so the layout must
 * hold all twenty-five ids. bind has to run after the view hierarchy exists and before the
 * fragment touches any of these fields; after unbind they read null again.
 */
package com.valvilor.src.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

/**
 * Typed on T so the same binder serves AnnouncementFragment and any subclass of it. The fields it
 * writes are assigned directly from this class, so none of them can be private in the target.
 */
public class AnnouncementFragment$$ViewBinder<T extends AnnouncementFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each id once, in declaration order, reusing the single local view. findRequiredView
     * throws if the id is absent from source, and the description string such as "field
     * 'mTitleView'" names the field in that error, so renaming a field means updating its string
     * too.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView casts the found view to the type of the receiving field. A widget of a
        // different class at this id fails here, with the id and description in the message,
        // rather than at some later use.
        view = finder.findRequiredView(source, R.id.blured_image, "field 'mBlurredImageView'");
        target.mBlurredImageView = finder.castView(view, R.id.blured_image, "field 'mBlurredImageView'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView'");
        target.mAvatarImageView = finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
        view = finder.findRequiredView(source, R.id.avloadingIndicatorView, "field 'avloadingIndicatorView'");
        target.avloadingIndicatorView = finder.castView(view, R.id.avloadingIndicatorView, "field 'avloadingIndicatorView'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.sub_title, "field 'mSubTitleView'");
        target.mSubTitleView = finder.castView(view, R.id.sub_title, "field 'mSubTitleView'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescView'");
        target.mDescView = finder.castView(view, R.id.description, "field 'mDescView'");
        view = finder.findRequiredView(source, R.id.links_label, "field 'mLinksLabel'");
        target.mLinksLabel = finder.castView(view, R.id.links_label, "field 'mLinksLabel'");
        view = finder.findRequiredView(source, R.id.links, "field 'mLinksLayout'");
        target.mLinksLayout = finder.castView(view, R.id.links, "field 'mLinksLayout'");
        view = finder.findRequiredView(source, R.id.location_label, "field 'mLocationLabel'");
        target.mLocationLabel = finder.castView(view, R.id.location_label, "field 'mLocationLabel'");
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout'");
        target.mLocationLayout = finder.castView(view, R.id.location_layout, "field 'mLocationLayout'");
        view = finder.findRequiredView(source, R.id.location_title, "field 'mLocationTitle'");
        target.mLocationTitle = finder.castView(view, R.id.location_title, "field 'mLocationTitle'");
        view = finder.findRequiredView(source, R.id.location_address, "field 'mLocationAddress'");
        target.mLocationAddress = finder.castView(view, R.id.location_address, "field 'mLocationAddress'");
        view = finder.findRequiredView(source, R.id.interior_maps_layout, "field 'mInteriorMapsLayout'");
        target.mInteriorMapsLayout = finder.castView(view, R.id.interior_maps_layout, "field 'mInteriorMapsLayout'");
        view = finder.findRequiredView(source, R.id.attachments_label, "field 'mAttachmentsLabel'");
        target.mAttachmentsLabel = finder.castView(view, R.id.attachments_label, "field 'mAttachmentsLabel'");
        view = finder.findRequiredView(source, R.id.attachments_grid, "field 'mAttachmentsGrid'");
        target.mAttachmentsGrid = finder.castView(view, R.id.attachments_grid, "field 'mAttachmentsGrid'");
        view = finder.findRequiredView(source, R.id.tags_label, "field 'mTagsLabel'");
        target.mTagsLabel = finder.castView(view, R.id.tags_label, "field 'mTagsLabel'");
        view = finder.findRequiredView(source, R.id.tagView, "field 'mTagsView'");
        target.mTagsView = finder.castView(view, R.id.tagView, "field 'mTagsView'");
        // The five separators and, at the end, mContent are plain View fields. The found view is
        // assigned with no cast, so any widget class at these ids is accepted.
        view = finder.findRequiredView(source, R.id.separator_desc, "field 'mDescSeparator'");
        target.mDescSeparator = view;
        view = finder.findRequiredView(source, R.id.separator_links, "field 'mLinksSeparator'");
        target.mLinksSeparator = view;
        view = finder.findRequiredView(source, R.id.separator_interior_maps, "field 'mInteriorMapsSeparator'");
        target.mInteriorMapsSeparator = view;
        view = finder.findRequiredView(source, R.id.separator_location, "field 'mLocationSeparator'");
        target.mLocationSeparator = view;
        view = finder.findRequiredView(source, R.id.separator_attachments, "field 'mAttachmentsSeparator'");
        target.mAttachmentsSeparator = view;
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = view;
    }

    /**
     * Nulls every field that bind set, in the same order, so the fragment keeps no references to a
     * destroyed view hierarchy. Any field added to bind needs a matching line here. Nulling a
     * field that was never bound does no harm, so no check that bind ran is needed.
     */
    @Override
    public void unbind(T target) {
        target.mBlurredImageView = null;
        target.mAvatarImageView = null;
        target.avloadingIndicatorView = null;
        target.mTitleView = null;
        target.mSubTitleView = null;
        target.mDescView = null;
        target.mLinksLabel = null;
        target.mLinksLayout = null;
        target.mLocationLabel = null;
        target.mMapView = null;
        target.mLocationLayout = null;
        target.mLocationTitle = null;
        target.mLocationAddress = null;
        target.mInteriorMapsLayout = null;
        target.mAttachmentsLabel = null;
        target.mAttachmentsGrid = null;
        target.mTagsLabel = null;
        target.mTagsView = null;
        target.mDescSeparator = null;
        target.mLinksSeparator = null;
        target.mInteriorMapsSeparator = null;
        target.mLocationSeparator = null;
        target.mAttachmentsSeparator = null;
        target.mProgressBar = null;
        target.mContent = null;
    }
}
