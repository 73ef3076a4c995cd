package com.valvilor.src.ui.adapters;

import android.content.Context;

/**
 * The reminder choices of SetReminderActivity ("None", "5 minutes before", ...), the current one
 * checked. Rows and check mark are those of the background-refresh options list, so it only names
 * that list for its second caller.
 */
public class RemindersAdapter extends BackgroundRefreshOptionsAdapter {

    public RemindersAdapter(Context context, int selectedIndex) {
        super(context, selectedIndex);
    }
}
