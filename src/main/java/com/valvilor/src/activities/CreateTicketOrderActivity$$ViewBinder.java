/*
 * Copies views found by resource id in the source into the ten view fields of a
 * CreateTicketOrderActivity, and clears those fields again on unbind. bind and unbind must cover
 * the same set of fields, so a view added to one needs a matching line in the other.
 */
package com.valvilor.src.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class CreateTicketOrderActivity$$ViewBinder<T extends com.valvilor.src.activities.CreateTicketOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by its id and then casts it to the type of the field it fills.
   * The quoted text names that field in the error Butter Knife raises when the id is not found in
   * the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.table, "field 'mTableLayout'");
    target.mTableLayout = finder.castView(view, R.id.table, "field 'mTableLayout'");
    view = finder.findRequiredView(source, R.id.event_title, "field 'mEventTitle'");
    target.mEventTitle = finder.castView(view, R.id.event_title, "field 'mEventTitle'");
    view = finder.findRequiredView(source, R.id.event_time, "field 'mEventTime'");
    target.mEventTime = finder.castView(view, R.id.event_time, "field 'mEventTime'");
    view = finder.findRequiredView(source, R.id.event_place, "field 'mEventPlace'");
    target.mEventPlace = finder.castView(view, R.id.event_place, "field 'mEventPlace'");
    view = finder.findRequiredView(source, R.id.apply, "field 'mCouponButton'");
    target.mCouponButton = finder.castView(view, R.id.apply, "field 'mCouponButton'");
    view = finder.findRequiredView(source, R.id.coupon, "field 'mCouponEdit'");
    target.mCouponEdit = finder.castView(view, R.id.coupon, "field 'mCouponEdit'");
    view = finder.findRequiredView(source, R.id.total_value, "field 'mTotalValue'");
    target.mTotalValue = finder.castView(view, R.id.total_value, "field 'mTotalValue'");
    // mSeatMaps and mContactOrganizer are declared as plain View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.seat_maps, "field 'mSeatMaps'");
    target.mSeatMaps = view;
    view = finder.findRequiredView(source, R.id.contact_organizer, "field 'mContactOrganizer'");
    target.mContactOrganizer = view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root, "field 'mRootView'");
  }

  /**
   * Sets every field filled by bind back to null, so the activity no longer holds references to
   * the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTableLayout = null;
    target.mEventTitle = null;
    target.mEventTime = null;
    target.mEventPlace = null;
    target.mCouponButton = null;
    target.mCouponEdit = null;
    target.mTotalValue = null;
    target.mSeatMaps = null;
    target.mContactOrganizer = null;
    target.mRootView = null;
  }
}
