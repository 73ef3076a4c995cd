/*
 * Shows a paged list of announcements as cards, each one filled by an ItemVH from the Announcement
 * at its position. The constructor resolves four text colors once, and each bind reads these
 * colors. ItemVH.bind reads the title, content, event, attachments and creation time, shows the
 * event detail rows only for the AutoMessage and EventAutoMessage types, and fills the date text
 * through the adapter's getPeriodDifferenceTerm and formatAnnouncementDate. Taps go to the
 * ItemListener passed in: the more button reports onOptionsClick and the text area reports
 * onItemSelect, each with the holder's current position. remove takes one item out and tells the
 * view, so the rows below move up.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.Attachment;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class AnnouncementsAdapter extends PaginatedAdapter<Announcement, AnnouncementsAdapter.ItemListener> {

    /**
     * Adds the options-button callback to the base listener; onItemSelect, which the card tap
     * calls, is declared in AdapterListener.
     */
    public interface ItemListener extends AdapterListener {
        void onOptionsClick(View v, int position);
    }

    /**
     * changeTextColor marks an event field that the announcement reports as changed; the other
     * three are the normal colors for the name, location and date rows.
     */
    private final int changeTextColor;
    private final int nameTextColor;
    private final int locationTextColor;
    private final int dateTextColor;

    /**
     * An inner, non-static class, so that bind can read the adapter's items, context, colors and
     * listener directly.
     */
    class ItemVH extends BindableViewHolder {
        @Bind(R.id.announcement_list_item_content_panel)
        LinearLayout contentPanel;
        @Bind(R.id.attachment_tv)
        TextView attachmentTv;
        @Bind(R.id.card_container)
        View cardContainer;
        @Bind(R.id.more_btn)
        ImageView moreBtn;
        @Bind(R.id.announcement_icon)
        ImageView announcementIcon;
        @Bind(R.id.announcement_overlay_icon)
        ImageView announcementOverlayIcon;
        @Bind(R.id.announcement_title)
        TextView announcementTitleView;
        @Bind(R.id.announcement_sub_title)
        TextView announcementSubTitleView;
        @Bind(R.id.announcement_received_at)
        TextView announcementReadAtView;
        @Bind(R.id.announcement_start_at)
        TextView announcementStartAtView;
        @Bind(R.id.announcement_time_range)
        TextView announcementPeriodView;
        @Bind(R.id.announcement_event_location)
        TextView announcementEventLocation;

        public ItemVH(View v) {
            super(v);
            // The bind must run before the tint below, because moreBtn is null until ButterKnife
            // fills it.
            ButterKnife.bind(this, v);

            // SRC_IN paints the color over the icon's opaque pixels and keeps its shape.
            moreBtn.setColorFilter(itemView.getContext().getResources().getColor(R.color.announcement_more_btn_color), PorterDuff.Mode.SRC_IN);
        }

        /**
         * Both handlers report the holder's current position, as rows below a removed one move up
         * without a new bind. A holder has none while the list is being reset.
         */
        @OnClick(R.id.more_btn)
        void onMoreClick(){
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapterListener.onOptionsClick(moreBtn, getAdapterPosition());
            }
        }

        @OnClick(R.id.text_container)
        void onCardClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapterListener.onItemSelect(getAdapterPosition());
            }
        }

        @Override
        public void bind(int position) {
            // Every view that a branch below can change is set in both branches, because a
            // recycled holder still shows the previous row's state.
            Announcement announcement = items.get(position);

            String announcementTitle = announcement.refactorAnnouncementTitleForEventChanged();
            Event event = announcement.getEvent();
            List<Attachment> attachments = announcement.getAttachments();
            String announcementSubTitle = announcement.getContent();
            String announcementReadAt = announcement.getCreatedAt();
            // Only these two types are shown like events; the three detail rows below depend on
            // this flag alone and not on whether an event is present.
            boolean detailedViewLikeEvent = "AutoMessage".equals(announcement.getType())
                    || "EventAutoMessage".equals(announcement.getType());

            announcementStartAtView.setVisibility(detailedViewLikeEvent ? View.VISIBLE : View.GONE);
            announcementPeriodView.setVisibility(detailedViewLikeEvent ? View.VISIBLE : View.GONE);
            announcementEventLocation.setVisibility(detailedViewLikeEvent ? View.VISIBLE : View.GONE);

            // The time since creation shows only when there is content and the creation time is
            // not the literal text "null".
            if (!TextUtils.isEmpty(announcementSubTitle) && !announcementReadAt.equals("null")) {
                String timeDiffTerm = getPeriodDifferenceTerm(announcement);
                announcementReadAtView.setText(timeDiffTerm);
                announcementReadAtView.setVisibility(View.VISIBLE);
            } else {
                announcementReadAtView.setVisibility(View.GONE);
            }

            // The count and its plural come from the list size: 1 gives "1 " plus the attachment
            // string, and 3 gives "3 " plus the attachments string.
            if (attachments != null && attachments.size() > 0) {
                String attachmentsNumber = attachments.size() + " " + context.getText(
                        attachments.size() == 1 ? R.string.attachment : R.string.attachments);

                attachmentTv.setText(attachmentsNumber);
                attachmentTv.setVisibility(View.VISIBLE);
            } else {
                attachmentTv.setVisibility(View.GONE);
            }

            // Read cards get plain white; unread ones take the skin's HEADER_SECONDARY_TEXT color.
            if (announcement.isRead()) {
                cardContainer.setBackgroundResource(R.color.white);
            } else {
                SkinUtil.applyBackgroundTheme(cardContainer, SkinUtil.HEADER_SECONDARY_TEXT);
            }

            // The renaming affects only the text shown; setIcon is still given the title before
            // this replace.
            String formattedTitle = announcementTitle.replace("Survey for event", "Survey Reminder");
            announcementTitleView.setText(formattedTitle);

            // This check goes through the holder's isEmpty, so content of "null" hides the
            // subtitle row.
            if (!isEmpty(announcementSubTitle)) {
                announcementSubTitleView.setText(announcementSubTitle);
                linkifyAnnouncementSubtitle(announcementSubTitleView);
                announcementSubTitleView.setVisibility(View.VISIBLE);
            } else {
                announcementSubTitleView.setVisibility(View.GONE);
            }
            // For an event the subtitle is overwritten with the event name. The period row shows
            // start and end with the time of day unless the event is all-day, and the start row
            // always shows the date alone.
            if (event != null) {
                final boolean isAllDay = event.isAllDay();
                final boolean withHours = !isAllDay;

                String startTimeStr = event.getStartTime();
                String endTimeStr = event.getEndTime();

                String formattedStartAt = formatAnnouncementDate(startTimeStr, withHours);
                String formattedEndAt = formatAnnouncementDate(endTimeStr, withHours);

                announcementSubTitleView.setText(event.getName());
                announcementPeriodView.setText(formattedStartAt + " - " + formattedEndAt);
                announcementStartAtView.setText(formatAnnouncementDate(startTimeStr, false));
                announcementEventLocation.setText(getLocation(event));

                // The changed-field colors are applied only on this event branch.
                setEventDetailedUIComponentsTextColors(announcement);
            }
            setIcon(announcement, announcementTitle);
        }

        private String getLocation(Event event) {
            // When the place name is empty or "null", the no-location label from resources is
            // shown in its place.
            String location = event.getPlace().getName();
            if (isEmpty(location)) {
                location = context.getResources().getString(R.string.announcements_no_location_label);
            }
            return location;
        }

        private void setEventDetailedUIComponentsTextColors(Announcement announcement) {
            // The keys "name", "time" and "location" map onto the subtitle, period and location
            // rows colored below.
            final boolean isNameChanged = announcement.checkFieldIsChanged("name");
            final boolean isDateChanged = announcement.checkFieldIsChanged("time");
            final boolean isLocationChanged = announcement.checkFieldIsChanged("location");

            announcementSubTitleView.setTextColor(isNameChanged ? changeTextColor : nameTextColor);
            announcementPeriodView.setTextColor(isDateChanged ? changeTextColor : dateTextColor);
            announcementEventLocation.setTextColor(isLocationChanged ? changeTextColor : locationTextColor);
        }

        /**
         * Treats the literal string "null" like an empty one, so such values are hidden instead of
         * being printed.
         */
        private boolean isEmpty(String s) {
            return TextUtils.isEmpty(s) || "null".equals(s);
        }

        /**
         * Super-admin messages always get the system icon, whatever their type. The overlay shows
         * only on new-event messages.
         */
        private void setIcon(Announcement announcement, String title) {
            final String type = announcement.getType();

            // The overlay is hidden before any branch runs, so a recycled holder shows it again
            // only when the title contains "New Event Added".
            announcementOverlayIcon.setVisibility(View.GONE);
            if (announcement.isSuperAdmin()) {
                announcementIcon.setImageResource(R.drawable.ic_announcements_system);
                return;
            }
            // Any other auto-message title gets the email icon.
            if ("AutoMessage".equals(type) || "EventAutoMessage".equals(type)) {
                if (title.contains("New Event Added")) {
                    announcementIcon.setImageResource(R.drawable.ic_announcements_event);
                    announcementOverlayIcon.setVisibility(View.VISIBLE);
                } else if (title.contains("has changed the ")) {
                     announcementIcon.setImageResource(R.drawable.ic_announcements_email);
                } else {
                    announcementIcon.setImageResource(R.drawable.ic_announcements_email);
                }
                return;
            }
            if ("SurveyMessage".equals(type)) {
                announcementIcon.setImageResource(R.drawable.ic_announcements_survey);
                return;
            }
            if ("Announcement".equals(type)) {
                announcementIcon.setImageResource(R.drawable.ic_announcements_house);
                return;
            }
        }
    }

    public AnnouncementsAdapter(Context context, ItemListener adapterListener) {
        // The base constructor runs first, then the colors are read from this context's resources;
        // the name color comes from the skin instead.
        super(context, adapterListener);

        final Resources resources = context.getResources();

        changeTextColor = resources.getColor(R.color.primary_blue_text_color);
        nameTextColor = SkinUtil.getColor(SkinUtil.SECONDARY);
        locationTextColor = resources.getColor(R.color.announcement_item_title_text_color);
        dateTextColor = resources.getColor(R.color.announcement_item_text_text_color);
    }

    @Override
    public BindableViewHolder createItemViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot keeps the parent's layout params without adding the view
        // to the parent.
        View view = inflater.inflate(R.layout.list_item_announcement_detailed, parent, false);
        return new ItemVH(view);
    }

    /**
     * Reads the creation time in its time zone and builds a Joda Period from then until now. The
     * largest unit that is not zero becomes a short label.
     */
    private String getPeriodDifferenceTerm(Announcement announcement) {
        String result = "";

        try {
            // Parses the same createdAt string that bind already checked is not "null".
            Calendar calendar = ISO8601.toCalendarWithRespectToTimeZone(announcement.getCreatedAt());
            Date receivedAt = calendar.getTime();
            Date currentDate = Calendar.getInstance().getTime();

            DateTime dt1 = new DateTime(receivedAt);
            DateTime dt2 = new DateTime(currentDate);
            // A creation time later than now gives negative fields, so for example two hours ahead
            // gives "-2h".
            Period period = new Period(dt1, dt2);

            int minutes = period.getMinutes();
            int hours = period.getHours();
            int days = period.getDays();
            int weeks = period.getWeeks();
            int months = period.getMonths();
            int years = period.getYears();

            // The largest non-zero unit gives the label. Examples: 3 days 5 hours gives "3d",
            // 2 weeks 1 day gives "2w", and under a minute gives "0m".
            result = years != 0 ? years + "y"
                    : months != 0 ? months + "m"
                    : weeks != 0 ? weeks + "w"
                    : days != 0 ? days + "d"
                    : hours != 0 ? hours + "h"
                    : minutes + "m";

        } catch (ParseException e) {
            // On a parse failure the result stays "", and the row that bind has made visible shows
            // no text.
            e.printStackTrace();
        }

        return result;
    }


    /**
     * addLinks runs first; clearing the movement method afterwards leaves the link text in place
     * but gives the view no movement method for tapping through it.
     */
    private void linkifyAnnouncementSubtitle(TextView announcementSubTitleView) {
        UIUtils.addLinks(context, announcementSubTitleView);
        announcementSubTitleView.setMovementMethod(null);
    }

    /**
     * Returns "" when dateStr is empty or does not parse. Otherwise it returns the month, the day
     * with the DateUtils suffix, and, when withHours is true, the time in lower case.
     */
    private String formatAnnouncementDate(String dateStr, boolean withHours) {
        Date date = null;
        String formattedStartTime = "";
        if (!TextUtils.isEmpty(dateStr)) {
            // A new formatter is made on each call, and the pattern expects an offset after the
            // seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            // A trailing UTC "Z" is rewritten to "+00:00" to fit the offset form of the pattern.
            String dateResponse = dateStr.replace("Z", "+00:00");

            try {
                date = simpleDateFormat.parse(dateResponse);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d h:mma");
                formattedStartTime = outputFormat.format(date);

                // The "MMM d h:mma" output is split on spaces into exactly month, day and time;
                // for example the time "4:05PM" becomes "4:05pm" below.
                String date_time[] = formattedStartTime.split(" ");
                String month = date_time[0];
                String day = date_time[1];
                String time = date_time[2];
                // The day piece contains only digits, so parseInt yields the day of the month for
                // the suffix lookup.
                String daysuffix = DateUtils.getDayOfMonthSuffix(Integer.parseInt(day));

                if (withHours) {
                    formattedStartTime = month + " " + day + daysuffix + " " + time.toLowerCase();
                } else {
                    formattedStartTime = month + " " + day + daysuffix;
                }

            }
        }
        return formattedStartTime;
    }

    /**
     * position must be a current index, or items.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved updates only that slot instead of redrawing the whole list.
     */
    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

}
