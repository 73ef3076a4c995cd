/*
 * Connects an EventDetailsActivity to its layout. bind looks up each required view by resource id
 * in the source, casts it to the type of the matching target field and stores it there. For the
 * edit button, back button and share view it also installs a click listener that calls the
 * target's handler. unbind sets the same eleven fields back to null but leaves the listeners on
 * the views. bind has to run before any of those fields are read.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class EventDetailsActivity$$ViewBinder<T extends com.valvilor.src.activities.EventDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, and for clickable views also the handler,
   * so that ButterKnife's error message points at the right member when an id is missing from the
   * layout or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each cast result goes straight into the target
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.event_details_header_panel, "field 'eventDetailsHeaderPanel'");
    target.eventDetailsHeaderPanel = finder.castView(view, R.id.event_details_header_panel, "field 'eventDetailsHeaderPanel'");
    view = finder.findRequiredView(source, R.id.event_image_view, "field 'eventImageView'");
    target.eventImageView = finder.castView(view, R.id.event_image_view, "field 'eventImageView'");
    view = finder.findRequiredView(source, R.id.event_name_text_view, "field 'eventNameTextView'");
    target.eventNameTextView = finder.castView(view, R.id.event_name_text_view, "field 'eventNameTextView'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbarLayout'");
    target.appbarLayout = finder.castView(view, R.id.appbar, "field 'appbarLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    // This view is both stored in editEventFab and given a listener, so the description names the
    // field and onEditFabClick together.
    view = finder.findRequiredView(source, R.id.edit_fab, "field 'editEventFab' and method 'onEditFabClick'");
    target.editEventFab = finder.castView(view, R.id.edit_fab, "field 'editEventFab'");
    // DebouncingOnClickListener ignores a click that follows another before it has re-enabled
    // itself, so a fast double tap reaches onEditFabClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditFabClick();
        }
      });
    // The back button is handled like the edit button: the same view is stored in the field and
    // then gets a listener that calls onBackButtonPressed.
    view = finder.findRequiredView(source, R.id.event_details_back_button, "field 'actionbarBackButton' and method 'onBackButtonPressed'");
    target.actionbarBackButton = finder.castView(view, R.id.event_details_back_button, "field 'actionbarBackButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackButtonPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.event_share, "field 'shareEvent' and method 'onEventShareClick'");
    target.shareEvent = finder.castView(view, R.id.event_share, "field 'shareEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEventShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.event_class_tv, "field 'eventClassTv'");
    target.eventClassTv = finder.castView(view, R.id.event_class_tv, "field 'eventClassTv'");
    view = finder.findRequiredView(source, R.id.send_comment_edittext, "field 'commentsDiscussionEditText'");
    target.commentsDiscussionEditText = finder.castView(view, R.id.send_comment_edittext, "field 'commentsDiscussionEditText'");
  }

  /**
   * Only the fields are cleared. The listeners set in bind stay on the views and still refer to
   * the target.
   */
  @Override public void unbind(T target) {
    target.eventDetailsHeaderPanel = null;
    target.eventImageView = null;
    target.eventNameTextView = null;
    target.appbarLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.editEventFab = null;
    target.actionbarBackButton = null;
    target.shareEvent = null;
    target.eventClassTv = null;
    target.commentsDiscussionEditText = null;
  }
}
