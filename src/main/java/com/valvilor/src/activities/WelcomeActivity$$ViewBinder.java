/*
 * Wires the welcome screen's views into a WelcomeActivity and attaches debounced click handlers
 * for the next and back buttons. Each lookup is optional, so a view missing from the layout leaves
 * its field null instead of failing the bind. unbind clears the same six fields that bind assigns.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup returns null when the id is absent, which is why the listener below sits
    // inside a null check.
    view = finder.findOptionalView(source, R.id.actionbar_done_button, null);
    target.nextButton = finder.castView(view, R.id.actionbar_done_button, "field 'nextButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNextButtonClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.title, null);
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findOptionalView(source, R.id.school_logo_image_view, null);
    target.schoolLogoImageView = finder.castView(view, R.id.school_logo_image_view, "field 'schoolLogoImageView'");
    view = finder.findOptionalView(source, R.id.school_name_text_view, null);
    target.schoolNameTextView = finder.castView(view, R.id.school_name_text_view, "field 'schoolNameTextView'");
    view = finder.findOptionalView(source, R.id.welcome_message_content, null);
    target.welcomeMessageContentWebView = finder.castView(view, R.id.welcome_message_content, "field 'welcomeMessageContentWebView'");
    view = finder.findOptionalView(source, R.id.welcome_message_loading, null);
    target.welcomeMessageLoading = finder.castView(view, R.id.welcome_message_loading, "field 'welcomeMessageLoading'");
    // The back button is looked up only to attach its click handler and is stored in no field, so
    // unbind has nothing to clear for it.
    view = finder.findOptionalView(source, R.id.actionbar_back_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onActionbarBackClick();
        }
      });
    }
  }

  /**
   * Clears exactly the six fields that bind assigns; click listeners already set on the views are
   * not removed here.
   */
  @Override public void unbind(T target) {
    target.nextButton = null;
    target.titleView = null;
    target.schoolLogoImageView = null;
    target.schoolNameTextView = null;
    target.welcomeMessageContentWebView = null;
    target.welcomeMessageLoading = null;
  }
}
