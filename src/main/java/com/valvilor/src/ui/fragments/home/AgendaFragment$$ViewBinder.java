/*
 * Binds AgendaFragment to its layout. The current-agenda icon, direction arrow and current-date
 * view are stored in fields. Clicks on the agenda icon and on the collapse area both go to
 * onClick(View), which receives the view that was tapped. unbind clears the three stored fields.
 */
package com.valvilor.src.ui.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class AgendaFragment$$ViewBinder<T extends AgendaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_agenda_view, "field 'mCurrentAgendaIcon' and method 'onClick'");
    target.mCurrentAgendaIcon = finder.castView(view, R.id.current_agenda_view, "field 'mCurrentAgendaIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.direction_arrow_indicator, "field 'arrowIndicator'");
    target.arrowIndicator = finder.castView(view, R.id.direction_arrow_indicator, "field 'arrowIndicator'");
    view = finder.findRequiredView(source, R.id.current_date_view, "field 'currentDateView'");
    target.currentDateView = finder.castView(view, R.id.current_date_view, "field 'currentDateView'");
    // The collapse area only gets a listener and is not stored, so unbind skips it.
    view = finder.findRequiredView(source, R.id.collapse_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCurrentAgendaIcon = null;
    target.arrowIndicator = null;
    target.currentDateView = null;
  }
}
