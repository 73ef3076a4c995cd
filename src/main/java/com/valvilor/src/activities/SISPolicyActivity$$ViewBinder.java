/*
 * Binds the accept button and the policy web view of SISPolicyActivity to its fields, failing if
 * either view is missing from the layout, and sends button clicks to onAcceptSISPolicyButton.
 * unbind clears both fields so the activity no longer holds the views.
 */
package com.valvilor.src.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

// Generated code from Butter Knife. Do not modify!
public class SISPolicyActivity$$ViewBinder<T extends com.valvilor.src.activities.SISPolicyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accept_sis_policy_button, "field 'acceptPolicyButton' and method 'onAcceptSISPolicyButton'");
    target.acceptPolicyButton = finder.castView(view, R.id.accept_sis_policy_button, "field 'acceptPolicyButton'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not send two
    // accept requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAcceptSISPolicyButton();
      }
    });
    view = finder.findRequiredView(source, R.id.sis_policy_content_web_view, "field 'policyContentWebView'");
    target.policyContentWebView = finder.castView(view, R.id.sis_policy_content_web_view, "field 'policyContentWebView'");
  }

  @Override public void unbind(T target) {
    target.acceptPolicyButton = null;
    target.policyContentWebView = null;
  }
}
