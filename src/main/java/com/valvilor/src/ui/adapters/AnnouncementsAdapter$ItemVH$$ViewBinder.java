/*
 * Attaches the views of one announcement row to the fields of an ItemVH and hooks up its two tap
 * handlers; unbind clears those fields again. bind looks up each id in source through the Finder,
 * casts it to the field's type and assigns it. The more_btn and text_container views get
 * debouncing click listeners that call the holder's onMoreClick and onCardClick. unbind nulls
 * every field that bind set but leaves the listeners on the views.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

/**
 * The type bound T lets this binder fill any subclass of ItemVH through the same fields.
 */
public class AnnouncementsAdapter$ItemVH$$ViewBinder<T extends AnnouncementsAdapter.ItemVH> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from source, and the quoted description
		// names the missing field in that error.
		view = finder.findRequiredView(source, R.id.announcement_list_item_content_panel, "field 'contentPanel'");
		target.contentPanel = (LinearLayout) finder.castView(view, R.id.announcement_list_item_content_panel, "field 'contentPanel'");
		view = finder.findRequiredView(source, R.id.attachment_tv, "field 'attachmentTv'");
		target.attachmentTv = (TextView) finder.castView(view, R.id.attachment_tv, "field 'attachmentTv'");
		view = finder.findRequiredView(source, R.id.card_container, "field 'cardContainer'");
		// cardContainer is declared as a plain View, so the found view is assigned without a
		// castView check.
		target.cardContainer = view;
		// more_btn is both a field and a tap target, so its description names the field and the
		// handler.
		view = finder.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onMoreClick'");
		target.moreBtn = (ImageView) finder.castView(view, R.id.more_btn, "field 'moreBtn'");
		// The debouncing listener drops taps that arrive again before the first one is done, so a
		// quick double tap calls onMoreClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreClick();
			}
		});
		view = finder.findRequiredView(source, R.id.announcement_icon, "field 'announcementIcon'");
		target.announcementIcon = (ImageView) finder.castView(view, R.id.announcement_icon, "field 'announcementIcon'");
		view = finder.findRequiredView(source, R.id.announcement_overlay_icon, "field 'announcementOverlayIcon'");
		target.announcementOverlayIcon = (ImageView) finder.castView(view, R.id.announcement_overlay_icon, "field 'announcementOverlayIcon'");
		view = finder.findRequiredView(source, R.id.announcement_title, "field 'announcementTitleView'");
		target.announcementTitleView = (TextView) finder.castView(view, R.id.announcement_title, "field 'announcementTitleView'");
		view = finder.findRequiredView(source, R.id.announcement_sub_title, "field 'announcementSubTitleView'");
		target.announcementSubTitleView = (TextView) finder.castView(view, R.id.announcement_sub_title, "field 'announcementSubTitleView'");
		view = finder.findRequiredView(source, R.id.announcement_received_at, "field 'announcementReadAtView'");
		target.announcementReadAtView = (TextView) finder.castView(view, R.id.announcement_received_at, "field 'announcementReadAtView'");
		view = finder.findRequiredView(source, R.id.announcement_start_at, "field 'announcementStartAtView'");
		target.announcementStartAtView = (TextView) finder.castView(view, R.id.announcement_start_at, "field 'announcementStartAtView'");
		view = finder.findRequiredView(source, R.id.announcement_time_range, "field 'announcementPeriodView'");
		target.announcementPeriodView = (TextView) finder.castView(view, R.id.announcement_time_range, "field 'announcementPeriodView'");
		view = finder.findRequiredView(source, R.id.announcement_event_location, "field 'announcementEventLocation'");
		target.announcementEventLocation = (TextView) finder.castView(view, R.id.announcement_event_location, "field 'announcementEventLocation'");
		// text_container is looked up only to attach onCardClick; no field keeps it, so unbind has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.text_container, "method 'onCardClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCardClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the holder's references to the views; any listener set in bind
		// stays on its view.
		target.contentPanel = null;
		target.attachmentTv = null;
		target.cardContainer = null;
		target.moreBtn = null;
		target.announcementIcon = null;
		target.announcementOverlayIcon = null;
		target.announcementTitleView = null;
		target.announcementSubTitleView = null;
		target.announcementReadAtView = null;
		target.announcementStartAtView = null;
		target.announcementPeriodView = null;
		target.announcementEventLocation = null;
	}

}
