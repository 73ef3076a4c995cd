package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists text options with a check mark, for one pick (repeat frequency, interval, a CCR category
 * or position) or several (the weekdays of a weekly rule). The adapter keeps the picks itself and
 * listens to the taps of the ListView it is given: the screens set the adapter on the list after
 * building it, and a ListView drops its own checked rows when it gets an adapter.
 * SubmissionSelectionValuesAdapter is the same list under the CCR screens' name.
 */
public class RepeatEventOptionsAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {

    private final boolean multipleChoice;
    private final ArrayList<Integer> chosenPositions = new ArrayList<>();

    public RepeatEventOptionsAdapter(Context context, ListView listView, String[] options, boolean multipleChoice,
                                     List<Integer> chosenPositions) {
        this(context, listView, Arrays.asList(options), multipleChoice, chosenPositions);
    }

    /**
     * @param chosenPositions rows checked at the start (may be null); out-of-range entries are
     *                        skipped, and a single-choice list keeps only the first
     */
    public RepeatEventOptionsAdapter(Context context, ListView listView, List<String> options, boolean multipleChoice,
                                     List<Integer> chosenPositions) {
        super(context, multipleChoice ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, options);
        this.multipleChoice = multipleChoice;
        if (chosenPositions != null) {
            for (Integer position : chosenPositions) {
                if (position != null && position >= 0 && position < options.size()
                        && !this.chosenPositions.contains(position)
                        && (multipleChoice || this.chosenPositions.isEmpty())) {
                    this.chosenPositions.add(position);
                }
            }
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((CheckedTextView) view).setChecked(chosenPositions.contains(position));
        return view;
    }

    /**
     * A tap checks the row; in a multiple-choice list a second tap unchecks it, in a
     * single-choice list the row replaces the earlier pick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Integer row = position;
        if (!multipleChoice) {
            chosenPositions.clear();
            chosenPositions.add(row);
        } else if (!chosenPositions.remove(row)) {
            chosenPositions.add(row);
        }
        notifyDataSetChanged();
    }

    /**
     * The checked rows in list order (e.g. Monday before Wednesday); empty when nothing is
     * checked.
     */
    public ArrayList<Integer> getChosenPositions() {
        ArrayList<Integer> chosen = new ArrayList<>(chosenPositions);
        Collections.sort(chosen);
        return chosen;
    }
}
