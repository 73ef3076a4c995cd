/*
 * Connects AboutGroupFragment to its layout. It finds and stores the group icon, join button,
 * title, members block and about-section views. Clicks on the join button and the members button
 * both go to the single onClick(View) handler, which receives the tapped view and so can tell the
 * two apart, for example by its id. unbind clears the stored fields; the members button is not
 * stored, so there is nothing to clear for it.
 */
package com.valvilor.src.ui.fragments.groupdetails;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class AboutGroupFragment$$ViewBinder<T extends AboutGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_icon, "field 'groupIconIv'");
    target.groupIconIv = finder.castView(view, R.id.group_icon, "field 'groupIconIv'");
    view = finder.findRequiredView(source, R.id.join_btn, "field 'subscribeBtn' and method 'onClick'");
    target.subscribeBtn = finder.castView(view, R.id.join_btn, "field 'subscribeBtn'");
    // Debouncing drops a repeat tap that arrives before the listener re-enables, so a quick double
    // press on join reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_title, "field 'groupTitleTv'");
    target.groupTitleTv = finder.castView(view, R.id.group_title, "field 'groupTitleTv'");
    view = finder.findRequiredView(source, R.id.members_container, "field 'membersContainer'");
    // membersContainer and aboutTopDivider are stored as plain View and need no cast; the other
    // fields go through castView, so a type mismatch is reported with the field name.
    target.membersContainer = view;
    view = finder.findRequiredView(source, R.id.members_title, "field 'membersTitleTv'");
    target.membersTitleTv = finder.castView(view, R.id.members_title, "field 'membersTitleTv'");
    view = finder.findRequiredView(source, R.id.about_top_divider, "field 'aboutTopDivider'");
    target.aboutTopDivider = view;
    view = finder.findRequiredView(source, R.id.about_title, "field 'aboutTitle'");
    target.aboutTitle = finder.castView(view, R.id.about_title, "field 'aboutTitle'");
    view = finder.findRequiredView(source, R.id.about_tv, "field 'aboutTv'");
    target.aboutTv = finder.castView(view, R.id.about_tv, "field 'aboutTv'");
    // Because this button shares onClick, adding another button to that handler needs a matching
    // branch in the fragment.
    view = finder.findRequiredView(source, R.id.members_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.groupIconIv = null;
    target.subscribeBtn = null;
    target.groupTitleTv = null;
    target.membersContainer = null;
    target.membersTitleTv = null;
    target.aboutTopDivider = null;
    target.aboutTitle = null;
    target.aboutTv = null;
  }
}
