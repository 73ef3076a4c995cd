/*
 * Wires an EventCardView to its layout. Each bound field is looked up as a required view and cast
 * to its field type. The action button and the clickable card area get debounced click listeners
 * that call the card's handlers, and the three face images are collected into an array. Unbind
 * nulls the fields.
 */
package com.valvilor.src.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class EventCardView$$ViewBinder<T extends EventCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_picture, "field 'pictureIv'");
    target.pictureIv = finder.castView(view, R.id.event_picture, "field 'pictureIv'");
    view = finder.findRequiredView(source, R.id.top_label, "field 'topLabelTv'");
    target.topLabelTv = finder.castView(view, R.id.top_label, "field 'topLabelTv'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.address, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.address, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onActionBtnClick'");
    target.actionBtn = finder.castView(view, R.id.action_btn, "field 'actionBtn'");
    // The view found for actionBtn also receives the click listener, so the field and the handler
    // share one lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.more_faces_tv, "field 'moreFacesTv'");
    target.moreFacesTv = finder.castView(view, R.id.more_faces_tv, "field 'moreFacesTv'");
    // The clickable area has no field; it is looked up only to attach the onCardClick listener.
    view = finder.findRequiredView(source, R.id.card_clickable_area, "method 'onCardClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCardClick();
      }
    });
    // The array order follows face_view1 to face_view3, which setFaceIcons indexes 0 to 2 against
    // its subscriber list.
    target.faceViewArray = ButterKnife.Finder.arrayOf(
        (ImageView) finder.findRequiredView(source, R.id.face_view1, "field 'faceViewArray'"),
        (ImageView) finder.findRequiredView(source, R.id.face_view2, "field 'faceViewArray'"),
        (ImageView) finder.findRequiredView(source, R.id.face_view3, "field 'faceViewArray'")
    );
  }

  /**
   * Only field references are cleared; the click listeners set during bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.pictureIv = null;
    target.topLabelTv = null;
    target.titleTv = null;
    target.addressTv = null;
    target.dateTv = null;
    target.actionBtn = null;
    target.moreFacesTv = null;
    target.faceViewArray = null;
  }
}
