/*
 * Shows ValvilorList entries as rows with an unread badge, a picture, a highlighted name, a
 * description and a subscribe/unsubscribe panel, and narrows them by name through its Filter. It
 * keeps two lists: mOriginalValues holds every entry, and mFilteredValues holds what getCount and
 * getView show. They are the same object until a non-empty query is published. Tapping a row's
 * panel starts a SubscribeListTask that reports to the constructor's callback, and
 * cancelAsyncTasks stops the latest one. The add, remove and clear methods and the filter's worker
 * thread all lock on mOriginalValues, which is only assigned in the constructor.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.asynctasks.SubscribeListTask;
import com.valvilor.src.utils.UIUtils;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ListsAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds only the most recently started task; an earlier task that is still running can no
     * longer be reached from here.
     */
    private SubscribeListTask subscribeListTask;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ValvilorList> mFilteredValues;
    private ArrayList<ValvilorList> mOriginalValues;
    private ListsFilter mFilter;
    /**
     * Holds the last published filter text, which getView uses to highlight each name; it stays
     * empty until a filter runs.
     */
    private String queryText = "";
    private SubscribeListTask.SubscribeListCallback callback;
    private final int highlightColor;

    public ListsAdapter(
            final Context context,
            final ArrayList<ValvilorList> results,
            final SubscribeListTask.SubscribeListCallback callback) {
        // The caller's list is stored as given, so the caller's later changes to it show up here,
        // and the filtered list starts as that same object.
        this.mOriginalValues = results;
        this.mFilteredValues = mOriginalValues;
        this.context = context;
        this.callback = callback;
        highlightColor = context.getResources().getColor(R.color.text_background_highlight);
    }

    @Override
    public int getCount() {
        return mFilteredValues.size();
    }

    /**
     * Returns the position, not the ValvilorList; read items through getFilteredValues().
     */
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when there is no recycled row. A recycled row keeps whatever its previous
        // list set on it, so every branch below sets the badge, picture, icon and label
        // explicitly.
        if (view == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_lists, viewGroup, false);
        }
        final TextView title = view.findViewById(R.id.title);
        final TextView description = view.findViewById(R.id.description);
        View subscribe_button_panel = view.findViewById(R.id.list_subscribe_panel);
        View animating_panel = view.findViewById(R.id.item_layout);
        TextView subscribe_title = view.findViewById(R.id.action_title);
        ImageView icon = view.findViewById(R.id.icon);
        RoundedImageView image = view.findViewById(R.id.image);
        FrameLayout icon_layout = view.findViewById(R.id.icon_layout);
        TextView badgeCountTv = view.findViewById(R.id.badge_count);
        final ValvilorList list = mFilteredValues.get(i);
        if (animating_panel != null) {
            animating_panel.setId(R.id.item_layout);
        }
        int badgeCount = list.getUnreadPostsCount();
        if (badgeCount > 0) {
            badgeCountTv.setVisibility(View.VISIBLE);
            badgeCountTv.setText(badgeCount  + "");
        } else {
            badgeCountTv.setVisibility(View.GONE);
        }

        // For a row without a picture, cancelling any pending Picasso load stops an image
        // requested for the row's previous list from arriving after the image is cleared.
        String imgUrl = list.getPictureUrl();
        if(!TextUtils.isEmpty(imgUrl)){
            Picasso.with(context).load(imgUrl).resizeDimen(R.dimen.groups_photo_size,R.dimen.groups_photo_size).into(image);
        } else {
            Picasso.with(context).cancelRequest(image);
            image.setImageDrawable(null);
        }

        // Passes the current query and the colour read in the constructor so UIUtils can mark the
        // query in the name.
        UIUtils.highlightText(title, list.getName(), queryText, highlightColor);
         description.setText(list.getDescription());
        // The recommended and today lists always show the red unsubscribe panel with their own
        // icon, whatever isSubscribed returns. Only other lists follow their subscription flag.
        if(ValvilorList.RECOMMENDED_EVENTS_LIST_ID.equals(list.getListId())) {
            subscribe_button_panel.setBackgroundResource(R.color.valvilor_red);
            subscribe_title.setText(context.getString(R.string.list_unsubscribe_action_label));
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.group_star_icon);
            icon_layout.setVisibility(View.VISIBLE);
        }else if(ValvilorList.TODAY_EVENTS_LIST_ID.equals(list.getListId())) {
            subscribe_button_panel.setBackgroundResource(R.color.valvilor_red);
            subscribe_title.setText(context.getString(R.string.list_unsubscribe_action_label));
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_list_today_events);
            icon_layout.setVisibility(View.VISIBLE);
        } else if(list.isSubscribed()) {
            subscribe_button_panel.setBackgroundResource(R.color.valvilor_red);
            subscribe_title.setText(context.getString(R.string.list_unsubscribe_action_label));
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.group_selected_icon);
            icon_layout.setVisibility(View.VISIBLE);
        }else {
            subscribe_button_panel.setBackgroundResource(R.color.valvilor_green);
            subscribe_title.setText(context.getString(R.string.list_subscribe_action_label));
            // An unsubscribed list that has a password and requires it shows a lock. Otherwise the
            // icon is hidden with INVISIBLE, which keeps its space so the rest of the row does not
            // shift.
            if(list.isHasPassword() && list.isRequirePassword()) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.group_lock_icon);
                icon_layout.setVisibility(View.VISIBLE);
            } else {
                icon.setImageResource(R.drawable.group_lock_icon);
                icon.setVisibility(View.INVISIBLE);
                icon_layout.setVisibility(View.INVISIBLE);
            }
        }
        // A new listener is set on every getView call so it captures this row's list, not the one
        // a recycled view last showed. The checks run in order: the today list never subscribes, a
        // password-locked list only shows a warning, and a task starts only when the network is
        // up.
        subscribe_button_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValvilorList.TODAY_EVENTS_LIST_ID.equals(list.getListId())) {
                    Toast.makeText(context, context.getString(R.string.list_today_events_subscription_not_supported_message), Toast.LENGTH_SHORT).show();
                } else if (list.isHasPassword() && list.isRequirePassword()) {
                    Toast.makeText(context, context.getString(R.string.list_locked_warning_message), Toast.LENGTH_SHORT).show();
                } else if (ValvilorApplication.isNetworkAvailable()) {
                    // The list's current subscription flag is sent along with its id, and the
                    // result goes to the adapter's callback rather than being handled here.
                    subscribeListTask = new SubscribeListTask(list.getListId(), list.isSubscribed(), callback);
                    subscribeListTask.execute();
                } else {
                    Toast.makeText(context, "You're offline", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    public void cancelAsyncTasks() {
        // Finished tasks are left alone; cancel(true) allows a running task to be interrupted.
        if (subscribeListTask != null && subscribeListTask.getStatus() != AsyncTask.Status.FINISHED) {
            subscribeListTask.cancel(true);
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused afterwards, so all filter calls share
        // one Filter.
        if (mFilter == null) {
            mFilter = new ListsFilter();
        }
        return mFilter;
    }

    /**
     * Empties both lists, which are the same object when no query is active. Unlike remove and
     * addAll, it does not call notifyDataSetChanged.
     */
    public void clear() {
        synchronized (mOriginalValues) {
            mOriginalValues.clear();
            mFilteredValues.clear();
        }
    }

    /**
     * Only mOriginalValues changes. When a query is active, mFilteredValues keeps the entry until
     * the filter runs again.
     */
    public void remove(ValvilorList object) {
        synchronized (mOriginalValues) {
            mOriginalValues.remove(object);
        }
        notifyDataSetChanged();
    }

    /**
     * New entries appear at once only while no query is active; with a query, they show up on the
     * next filter run.
     */
    public void addAll(List<ValvilorList> data) {
        synchronized (mOriginalValues) {
            mOriginalValues.addAll(data);
        }
        notifyDataSetChanged();
    }

    public ArrayList<ValvilorList> getOriginalValues() {
        return mOriginalValues;
    }

    public List<ValvilorList> getFilteredValues() {
        return mFilteredValues;
    }

    /**
     * performFiltering runs on a background thread, so it locks mOriginalValues while reading it.
     * publishResults runs on the UI thread and swaps in the list to display.
     */
    private class ListsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterChars) {
            FilterResults results = new FilterResults();
            // A null or empty query returns mOriginalValues itself, so the two lists become one
            // object again. Otherwise a new list collects case-insensitive substring matches on
            // the name, e.g. "run" keeps "Morning Runners".
            if(filterChars != null && filterChars.length() != 0){
            String query = filterChars.toString();
               List<ValvilorList> filteredResult = new ArrayList<ValvilorList>();
                synchronized (mOriginalValues) {
                for (ValvilorList item : mOriginalValues) {
                    if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                        filteredResult.add(item);
                    }
                }
                }
                results.values = filteredResult;
                results.count = filteredResult.size();
            } else {
                results.values = mOriginalValues;
                results.count = mOriginalValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence s, FilterResults results) {
            // The query is stored so getView can highlight it; a null query becomes "".
            queryText = (s == null) ? "" : s.toString();
            mFilteredValues = (ArrayList<ValvilorList>) results.values;
            notifyDataSetChanged();
        }
    }
}
