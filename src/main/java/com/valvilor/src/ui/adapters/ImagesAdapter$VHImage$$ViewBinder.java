/*
 * Binds the views of an ImagesAdapter.VHImage holder by resource id and releases them again. bind
 * finds the picture, selection marker, video length text and container views in the source and
 * assigns them to the holder's fields, casting the image and text views to their types. unbind
 * sets all four fields back to null.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class ImagesAdapter$VHImage$$ViewBinder<T extends ImagesAdapter.VHImage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture_iv, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.picture_iv, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.selected_iv, "field 'selectedView'");
    target.selectedView = view;
    view = finder.findRequiredView(source, R.id.video_length, "field 'videoLengthTv'");
    target.videoLengthTv = finder.castView(view, R.id.video_length, "field 'videoLengthTv'");
    view = finder.findRequiredView(source, R.id.image_container, "field 'imageContainer'");
    target.imageContainer = view;
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.selectedView = null;
    target.videoLengthTv = null;
    target.imageContainer = null;
  }
}
