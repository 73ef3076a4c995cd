/*
 * Wires CollapsibleView's bound fields to the views in its inflated layout. bind looks up the
 * title, container and title container, casts them to the field types and attaches a title click
 * handler that calls the view's onClick. unbind clears the three references.
 */
package com.valvilor.src.ui.views.question;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvilor.src.R;

public class CollapsibleView$$ViewBinder<T extends com.valvilor.src.ui.views.question.CollapsibleView>
    implements butterknife.ButterKnife.ViewBinder<T>
{

    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails with the given description when the id is absent from the
        // inflated hierarchy.
        View view = (View)finder.findRequiredView(source, R.id.title, "field 'titleTv' and method 'onClick'");
        target.titleTv = (TextView)finder.castView(view, R.id.title, "field 'titleTv'");
        // The debouncing listener drops rapid repeat clicks, so one tap toggles the section only
        // once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick();
            }

        });
        view = (View)finder.findRequiredView(source, R.id.container, "field 'containerLayout'");
        target.containerLayout = (FrameLayout)finder.castView(view, R.id.container, "field 'containerLayout'");
        view = (View)finder.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
        // Kept as a plain View, so no cast is needed.
        target.titleContainer = view;
    }

    /**
     * Only the fields are cleared, and the title's click listener stays attached to the view.
     */
    public void unbind(T t)
    {
        t.titleTv = null;
        t.containerLayout = null;
        t.titleContainer = null;
    }
}
