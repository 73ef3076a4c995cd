package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * The CCR category and position pickers' list: the same checked-options list as
 * RepeatEventOptionsAdapter, kept under the name those screens use.
 */
public class SubmissionSelectionValuesAdapter extends RepeatEventOptionsAdapter {

    public SubmissionSelectionValuesAdapter(Context context, ListView listView, List<String> values,
                                            boolean multipleChoice, List<Integer> chosenPositions) {
        super(context, listView, values, multipleChoice, chosenPositions);
    }
}
