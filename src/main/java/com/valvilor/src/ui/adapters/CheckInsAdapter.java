/*
 * Shows a user's check-ins in a RecyclerView, newest first, under one date header per calendar
 * day, optionally narrowed by a case-insensitive event-name query. setItems copies and sorts the
 * source list into checkInList. Both setItems and filterBy rebuild allItems, a flat mixed list of
 * Date headers and CheckIn rows that drives the item count, the view type and binding. Rows
 * highlight the query in the event name and report row taps and check-out taps to the listener
 * given at construction.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.CheckIn;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for checkIns list
 */
public class CheckInsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: a Date entry in allItems is a header, and a CheckIn
     * entry is a row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * checkInList holds every check-in sorted newest first. allItems is the filtered, grouped view
     * of that list, and the adapter's positions index into it.
     */
    private List<CheckIn> checkInList = new ArrayList<>();
    private List allItems = new ArrayList();

    private final Context context;
    private final LayoutInflater inflater;
    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat dayFormat;
    private final SimpleDateFormat dateFormat;
    private final ItemClickListener itemClickListener;
    private final int highlightColor;
    private final String checkedInAt;
    private final String checkedOutAt;
    /**
     * Starts empty, so regroupItems keeps every check-in until filterBy sets a query; ItemHolder
     * also reads it to highlight matches.
     */
    private String queryText = "";

    public CheckInsAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
        // The formats are pinned to Locale.US, so times, weekday and month names come out in
        // English whatever the device locale.
        timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        dayFormat = new SimpleDateFormat("EEEE", Locale.US);
        dateFormat = new SimpleDateFormat("MMMM dd", Locale.US);
        highlightColor = context.getResources().getColor(R.color.text_background_highlight);
        checkedInAt = context.getString(R.string.you_checked_in_at);
        checkedOutAt = context.getString(R.string.checked_out_at);
    }

    /**
     * Replaces a check-in matched by equals in both lists and redraws only that row. If the
     * check-in is not in allItems, for example because the query filters it out, neither list
     * changes.
     */
    public void updateItem(CheckIn checkIn) {
        int itemIndex = allItems.indexOf(checkIn);
        int checkInIndex = checkInList.indexOf(checkIn);
        if (itemIndex != -1 && checkInIndex != -1) {
            allItems.set(itemIndex, checkIn);
            checkInList.set(checkInIndex, checkIn);
            notifyItemChanged(itemIndex);
        }
    }

    public void setItems(List<CheckIn> checkIns) {
        checkInList.clear();
        checkInList.addAll(checkIns);
        // CheckIns should be sorted by createdAt DESC
        Collections.sort(checkInList, new Comparator<CheckIn>() {
            @Override
            public int compare(CheckIn lhs, CheckIn rhs) {
                // Orders by creation time descending, compared in whole seconds. If rhs is 5000 ms
                // after lhs, the result is 5, so rhs sorts first. Check-ins under a second apart
                // compare equal and keep their input order, since Collections.sort is stable.
                return (int) ((rhs.getCreatedAtDate().getTime() - lhs.getCreatedAtDate().getTime()) / 1000);
            }
        });
        regroupItems();
    }

    public void filterBy(String queryText) {
        this.queryText = queryText;
        regroupItems();
    }

    private void regroupItems() {
        allItems.clear();
        Date normalizedPrevDate = null;
        String caseQueryText = queryText.toLowerCase();
        for (CheckIn checkIn : checkInList) {
            // Filter if needed
            if (!TextUtils.isEmpty(caseQueryText) &&
                    !checkIn.getEvent().getName().toLowerCase().contains(caseQueryText)) {
                continue;
            }
            // Group by date
            Date newDate = checkIn.getCreatedAtDate();
            Date normalizedNewDate = DateUtils.normalizedDate(newDate);
            // Because checkInList is sorted, check-ins of one day are adjacent. A header goes
            // before the first kept check-in and whenever DateUtils reports a nonzero day
            // difference from the previous header's day. It stores that check-in's full timestamp,
            // which is the latest of its day.
            if (normalizedPrevDate == null ||
                    DateUtils.getDateDifference(normalizedPrevDate, normalizedNewDate, "DAYS") != 0) {
                normalizedPrevDate = DateUtils.normalizedDate(newDate);
                allItems.add(newDate);
            }
            allItems.add(checkIn);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                View view = inflater.inflate(R.layout.list_item_checkin_header, parent, false);
                holder = new HeaderHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_checkin, parent, false);
                holder = new ItemHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind((Date) allItems.get(position));
        } else if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind((CheckIn) allItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return allItems.get(position) instanceof CheckIn ? TYPE_ITEM : TYPE_HEADER;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header_title)
        TextView dateTv;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both dates are normalized first, so the time of day doesn't affect the difference. The
         * text is month and day, a dash, then a relative word for differences of -1, 0 and 1 as
         * computed by DateUtils, or the full weekday name otherwise.
         */
        void bind(Date date) {
            Date today = DateUtils.normalizedDate(Calendar.getInstance().getTime());
            Date normalizedDate = DateUtils.normalizedDate(date);
            int daysDifference = DateUtils.getDateDifference(today, normalizedDate, "DAYS");

            String dayString;
            switch (daysDifference) {
                case -1:
                    dayString = "YESTERDAY";
                    break;
                case 0:
                    dayString = "TODAY";
                    break;
                case 1:
                    dayString = "TOMORROW";
                    break;
                default:
                    dayString = dayFormat.format(date);
                    break;
            }

            dateTv.setText(dateFormat.format(date) + " - " + dayString);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.timeTv)
        TextView timeTv;
        @Bind(R.id.eventTv)
        TextView eventTv;
        @Bind(R.id.placeTv)
        TextView placeTv;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.checkout_btn)
        Button checkoutBtn;

        private CheckIn checkIn;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Every view state is set on each bind, since holders are recycled between check-ins.
         */
        void bind(CheckIn checkIn) {
            this.checkIn = checkIn;
            UIUtils.highlightText(eventTv, checkIn.getEvent().getName(), queryText, highlightColor);

            if (checkIn.getEvent().getPlace() == null ||
                    TextUtils.isEmpty(checkIn.getEvent().getPlace().getName())) {
                placeTv.setVisibility(View.GONE);
            } else {
                placeTv.setText(checkIn.getEvent().getPlace().getName());
                placeTv.setVisibility(View.VISIBLE);
            }

            // The divider and check-out button are shown together only while isCanCheckOut is
            // true.
            if (checkIn.isCanCheckOut()) {
                divider.setVisibility(View.VISIBLE);
                checkoutBtn.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                checkoutBtn.setVisibility(View.GONE);
            }

            // Builds the time line from the check-in prefix and time, then appends the check-out
            // prefix and time only when a checked-out value is present.
            StringBuilder sb = new StringBuilder(checkedInAt);
            sb.append(timeFormat.format(checkIn.getCreatedAtDate()));
            if (!TextUtils.isEmpty(checkIn.getCheckedOutAt())) {
                sb.append(checkedOutAt);
                sb.append(timeFormat.format(checkIn.getCheckedOutAtDate()));
            }
            timeTv.setText(sb.toString());
        }

        /**
         * Wired to the button by the ItemHolder view binder. Forwards the check-in last bound to
         * this holder and does nothing when there is no listener.
         */
        @OnClick(R.id.checkout_btn)
        void onCheckOutClick() {
            if (itemClickListener != null) {
                itemClickListener.onCheckOutClick(checkIn);
            }
        }

        /**
         * Taps anywhere else on the row report the bound check-in as an item click.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(checkIn);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(CheckIn checkIn);

        void onCheckOutClick(CheckIn checkIn);
    }
}
