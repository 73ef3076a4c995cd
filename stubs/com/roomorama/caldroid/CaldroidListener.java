// Stand-in for Caldroid (com.roomorama.caldroid.CaldroidListener): what a month calendar reports.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Implemented by the screen hosting a {@link CaldroidFragment}. Months are 1-based.
 */
public interface CaldroidListener {

    void onSelectDate(Date date, View view);

    void onLongClickDate(Date date, View view);

    void onChangeMonth(int month, int year);

    void onCaldroidViewCreated();

    /**
     * Whether the day has events, which its cell then shows in bold.
     */
    boolean onCellEventsCheck(Date date);
}
