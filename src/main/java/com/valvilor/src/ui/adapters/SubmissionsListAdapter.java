package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.valvilor.src.R;
import com.valvilor.src.models.core.CCRSubmission;
import com.valvilor.src.services.asynctasks.DeleteCCRSubmissionTask;

import java.util.List;

/**
 * One status section of the submissions list, joined with the others (and their headers) in a
 * MergeAdapter. A row's content panel slides aside (SwipeListViewTouchListener) to show its delete
 * button, which asks the host (a DeleteCCRSubmissionDelegate) to delete the submission.
 */
public class SubmissionsListAdapter extends ArrayAdapter<CCRSubmission> {

    private final int offset;
    private final boolean readOnly;
    private AbsListView listView;

    /**
     * @param offset   the merged-list position of this section's first row when the list is built.
     * @param readOnly rows without the delete action.
     */
    public SubmissionsListAdapter(Context context, List<CCRSubmission> submissions, int offset, boolean readOnly) {
        super(context, R.layout.list_item_ccr_submission, submissions);
        this.offset = offset;
        this.readOnly = readOnly;
    }

    /**
     * The merged-list position of this section's first row. Deleting rows of an earlier section
     * moves it, so it is looked up in the list showing the rows; before any row is shown (or once
     * the section is empty) the position given at construction is returned.
     */
    public int getOffset() {
        if (listView != null && listView.getAdapter() instanceof MergeAdapter) {
            MergeAdapter mergeAdapter = (MergeAdapter) listView.getAdapter();
            for (int position = 0; position < mergeAdapter.getCount(); position++) {
                ListAdapter piece = mergeAdapter.getAdapter(position);
                if (piece == this) {
                    return position;
                }
            }
        }
        return offset;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (parent instanceof AbsListView) {
            listView = (AbsListView) parent;
        }
        final View rowView = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_ccr_submission, parent, false);
        final CCRSubmission submission = getItem(position);

        ((TextView) rowView.findViewById(R.id.submission_description)).setText(submission.getDescription());
        // A reused row may still be slid open.
        rowView.findViewById(R.id.submission_list_item_content_panel).setTranslationX(0);
        rowView.findViewById(R.id.submission_swiping_panel).setVisibility(View.INVISIBLE);

        View deleteButton = rowView.findViewById(R.id.submission_delete_button);
        deleteButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof DeleteCCRSubmissionTask.DeleteCCRSubmissionDelegate) {
                    ((DeleteCCRSubmissionTask.DeleteCCRSubmissionDelegate) getContext())
                            .deleteSubmission(rowView, getOffset() + position, submission);
                }
            }
        });
        return rowView;
    }
}
