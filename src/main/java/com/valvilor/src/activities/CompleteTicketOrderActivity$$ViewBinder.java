/*
 * Looks up each view the activity's fields need in the given source by resource id and stores it
 * on the target, and later clears those same fields. Every lookup goes through findRequiredView,
 * so bind needs the layout already in place, and a missing id fails with the quoted field name in
 * its message. The three plain View fields take the found view as is, while the rest pass through
 * castView to reach the field's declared widget type. unbind nulls all seventeen fields, so the
 * target stops holding its views.
 */
package com.valvilor.src.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

/**
 * The type parameter lets one binder serve the activity or any subclass, since it writes only
 * fields declared on CompleteTicketOrderActivity.
 */
public class CompleteTicketOrderActivity$$ViewBinder<T extends CompleteTicketOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, finder decides how that search runs, and each
   * description string names the field in any failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view from findRequiredView to the cast or
    // the assignment.
    View view;
    view = finder.findRequiredView(source, R.id.countdown, "field 'mCountdownView'");
    target.mCountdownView = finder.castView(view, R.id.countdown, "field 'mCountdownView'");
    view = finder.findRequiredView(source, R.id.countdown_label, "field 'mCountdownLabel'");
    target.mCountdownLabel = finder.castView(view, R.id.countdown_label, "field 'mCountdownLabel'");
    view = finder.findRequiredView(source, R.id.event_title, "field 'mEventTitle'");
    target.mEventTitle = finder.castView(view, R.id.event_title, "field 'mEventTitle'");
    view = finder.findRequiredView(source, R.id.event_time, "field 'mEventTime'");
    target.mEventTime = finder.castView(view, R.id.event_time, "field 'mEventTime'");
    view = finder.findRequiredView(source, R.id.event_place, "field 'mEventPlace'");
    target.mEventPlace = finder.castView(view, R.id.event_place, "field 'mEventPlace'");
    view = finder.findRequiredView(source, R.id.total_value, "field 'mTotalValue'");
    target.mTotalValue = finder.castView(view, R.id.total_value, "field 'mTotalValue'");
    view = finder.findRequiredView(source, R.id.qty, "field 'mQty'");
    target.mQty = finder.castView(view, R.id.qty, "field 'mQty'");
    view = finder.findRequiredView(source, R.id.tickets_table, "field 'mTicketsTable'");
    target.mTicketsTable = finder.castView(view, R.id.tickets_table, "field 'mTicketsTable'");
    view = finder.findRequiredView(source, R.id.tickets_information, "field 'mTicketsInformation'");
    target.mTicketsInformation = finder.castView(view, R.id.tickets_information, "field 'mTicketsInformation'");
    view = finder.findRequiredView(source, R.id.tickets_information_label, "field 'mTicketsInfoLabel'");
    target.mTicketsInfoLabel = finder.castView(view, R.id.tickets_information_label, "field 'mTicketsInfoLabel'");
    view = finder.findRequiredView(source, R.id.tickets_information_separator, "field 'mTicketsInfoSeparator'");
    // The separators and the root are declared as plain View, so they are assigned without a cast.
    target.mTicketsInfoSeparator = view;
    view = finder.findRequiredView(source, R.id.event_disclaimer, "field 'mEventDisclaimer'");
    target.mEventDisclaimer = finder.castView(view, R.id.event_disclaimer, "field 'mEventDisclaimer'");
    view = finder.findRequiredView(source, R.id.event_disclaimer_label, "field 'mEventDisclaimerLabel'");
    target.mEventDisclaimerLabel = finder.castView(view, R.id.event_disclaimer_label, "field 'mEventDisclaimerLabel'");
    view = finder.findRequiredView(source, R.id.event_disclaimer_separator, "field 'mEventDisclaimerSeparator'");
    target.mEventDisclaimerSeparator = view;
    view = finder.findRequiredView(source, R.id.accept_terms, "field 'mAcceptTermsCheck'");
    target.mAcceptTermsCheck = finder.castView(view, R.id.accept_terms, "field 'mAcceptTermsCheck'");
    view = finder.findRequiredView(source, R.id.checkout, "field 'mCheckoutButton'");
    target.mCheckoutButton = finder.castView(view, R.id.checkout, "field 'mCheckoutButton'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
  }

  /**
   * Nulls every field that bind set, so the target keeps no reference to its views after
   * unbinding; the order of these lines does not matter.
   */
  @Override public void unbind(T target) {
    target.mCountdownView = null;
    target.mCountdownLabel = null;
    target.mEventTitle = null;
    target.mEventTime = null;
    target.mEventPlace = null;
    target.mTotalValue = null;
    target.mQty = null;
    target.mTicketsTable = null;
    target.mTicketsInformation = null;
    target.mTicketsInfoLabel = null;
    target.mTicketsInfoSeparator = null;
    target.mEventDisclaimer = null;
    target.mEventDisclaimerLabel = null;
    target.mEventDisclaimerSeparator = null;
    target.mAcceptTermsCheck = null;
    target.mCheckoutButton = null;
    target.mRoot = null;
  }
}
