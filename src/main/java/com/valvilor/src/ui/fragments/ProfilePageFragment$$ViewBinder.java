/*
 * Binds the views of a ProfilePageFragment's layout to its fields and sets them back to null on
 * unbind. bind looks up each view id in the source and fails if a view is missing. Most views are
 * cast to the field's declared type; the layout, separator and content containers are kept as
 * plain Views. After the views are bound, bind loads one drawable from the resources of the
 * source's context into tagDrawable. unbind nulls every view field that bind set but leaves
 * tagDrawable in place.
 */
package com.valvilor.src.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class ProfilePageFragment$$ViewBinder<T extends ProfilePageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in a fixed order and each is required, so the first view id missing from the
   * layout stops binding with an error that names the field in the description string.
   */
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blured_image, "field 'mBlurredImageView'");
    // castView converts the found view to the type of mBlurredImageView, failing with the same
    // field description if the layout holds a view of an incompatible type.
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
    // The map, location title and address must all exist in the layout even if the fragment later
    // hides the location section.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout'");
    target.mLocationLayout = finder.castView(view, R.id.location_layout, "field 'mLocationLayout'");
    view = finder.findRequiredView(source, R.id.location_title, "field 'mLocationTitle'");
    target.mLocationTitle = finder.castView(view, R.id.location_title, "field 'mLocationTitle'");
    view = finder.findRequiredView(source, R.id.location_address, "field 'mLocationAddress'");
    target.mLocationAddress = finder.castView(view, R.id.location_address, "field 'mLocationAddress'");
    view = finder.findRequiredView(source, R.id.interior_maps_label, "field 'mInteriorMapsLabel'");
    target.mInteriorMapsLabel = finder.castView(view, R.id.interior_maps_label, "field 'mInteriorMapsLabel'");
    view = finder.findRequiredView(source, R.id.interior_maps_count, "field 'mInteriorMapsCount'");
    target.mInteriorMapsCount = finder.castView(view, R.id.interior_maps_count, "field 'mInteriorMapsCount'");
    // mInteriorMapsLayout is assigned without a cast, so the field only needs to be a View.
    view = finder.findRequiredView(source, R.id.interior_maps_layout, "field 'mInteriorMapsLayout'");
    target.mInteriorMapsLayout = view;
    view = finder.findRequiredView(source, R.id.attachments_label, "field 'mAttachmentsLabel'");
    target.mAttachmentsLabel = finder.castView(view, R.id.attachments_label, "field 'mAttachmentsLabel'");
    view = finder.findRequiredView(source, R.id.attachments_grid, "field 'mAttachmentsGrid'");
    target.mAttachmentsGrid = finder.castView(view, R.id.attachments_grid, "field 'mAttachmentsGrid'");
    view = finder.findRequiredView(source, R.id.tags_label, "field 'mTagsLabel'");
    target.mTagsLabel = finder.castView(view, R.id.tags_label, "field 'mTagsLabel'");
    view = finder.findRequiredView(source, R.id.tagView, "field 'hotLabelView'");
    target.hotLabelView = finder.castView(view, R.id.tagView, "field 'hotLabelView'");
    // The five separators are stored as plain Views, so only their presence in the layout is
    // required, not their type.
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
    // mContent is also a plain View, so any container type in the layout satisfies it.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = view;
    // The drawable is loaded from the context behind source, so bind needs a source that the
    // finder can resolve to a Context.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.tagDrawable = res.getDrawable(R.drawable.shape_building_tag_selected);
  }

  /**
   * Releases the references to the view hierarchy so the fragment can outlive its views without
   * holding them. tagDrawable is a resource, not a view, so it is left untouched here.
   */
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
    target.mInteriorMapsLabel = null;
    target.mInteriorMapsCount = null;
    target.mInteriorMapsLayout = null;
    target.mAttachmentsLabel = null;
    target.mAttachmentsGrid = null;
    target.mTagsLabel = null;
    target.hotLabelView = null;
    target.mDescSeparator = null;
    target.mLinksSeparator = null;
    target.mInteriorMapsSeparator = null;
    target.mLocationSeparator = null;
    target.mAttachmentsSeparator = null;
    target.mProgressBar = null;
    target.mContent = null;
  }
}
