/*
 * Shows the user's CCR submissions in three sections: pending, declined and approved. A background
 * task loads them; onCreate starts it, and onResume starts it again if onPause cancelled it. On
 * success, a MergeAdapter is filled with a header view and a SubmissionsListAdapter for each
 * non-empty status. Each adapter is given the list position where its first row sits, so clicks
 * and swipe dismissals can turn a list position into an item. Deletes run on a separate task, and
 * action bar icons open the PDF and instruction URLs. A successful result from the create or
 * details screen restarts this activity to reload the data.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.commonsware.cwac.merge.MergeAdapter;
import com.valvilor.src.R;
import com.valvilor.src.models.core.CCRSubmission;
import com.valvilor.src.models.core.CCRSubmissionsAssets;
import com.valvilor.src.services.asynctasks.DeleteCCRSubmissionTask;
import com.valvilor.src.services.asynctasks.LoadCCRSubmissionsListTask;
import com.valvilor.src.ui.adapters.SubmissionsListAdapter;
import com.valvilor.src.ui.views.swipelistview.SwipeListViewCallBack;
import com.valvilor.src.ui.views.swipelistview.SwipeListViewResource;
import com.valvilor.src.ui.views.swipelistview.SwipeListViewTouchListener;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the callbacks of both background tasks. Acts as the delete delegate, whose
 * deleteSubmission starts the delete task. Also handles action bar clicks and list row clicks.
 */
public class SubmissionsListActivity extends AppCompatHockeyActivity implements LoadCCRSubmissionsListTask.OnLoadCCRSubmissionsCallbacks,
        DeleteCCRSubmissionTask.OnDeleteCCRSubmissionCallbacks, DeleteCCRSubmissionTask.DeleteCCRSubmissionDelegate,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes checked in onActivityResult. A RESULT_OK from either screen restarts this
     * activity.
     */
    public static int START_CREATE_SUBMISSION_ACTIVITY_REQUEST_CODE = 111;
    public static int START_SUBMISSION_DETAILS_ACTIVITY_REQUEST_CODE = 222;

    @Bind(R.id.submissions_list_view)
    ListView mSubmissionsListView;

    @Bind(R.id.submit_button)
    TextView mSubmitButton;

    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    @Bind(android.R.id.empty)
    TextView mEmptyView;

    /**
     * Replaced in onResume when onPause has cancelled it. A finished task is kept and never rerun.
     */
    private LoadCCRSubmissionsListTask mLoadCCRSubmissionsListTask;
    /**
     * Holds only the most recently started delete, so onPause can cancel only that one.
     */
    private DeleteCCRSubmissionTask mDeleteCCRSubmissionTask;
    /**
     * Stays null until a load returns at least one submission. onItemClick and onDismiss both read
     * it.
     */
    private MergeAdapter mMergeAdapter;
    /**
     * Both URLs come from the load result. setActionBarIcons shows an icon only when its URL is
     * non-empty.
     */
    private String mPdfUrl;
    private String mInstructionsUrl;
    /**
     * Created only when the list has submissions. onDeleteSubmissionSuccess uses it to animate a
     * deleted row.
     */
    private SwipeListViewTouchListener mSwipeTouchListener;
    private View mActionBarPdfIcon, mActionBarInstructionsIcon;

    public static void start(Context context) {
        Intent intent = new Intent(context, SubmissionsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccr_submissions_list);
        ButterKnife.bind(this);

        setActionBar();
        initialize();
        setUIValues();
        setUIActions();
    }

    /**
     * Loading starts here; a load cancelled in onPause is started again in onResume.
     */
    private void initialize() {

        // Running on THREAD_POOL_EXECUTOR lets the load run in parallel instead of waiting behind
        // other tasks on AsyncTask's default serial executor.
        mLoadCCRSubmissionsListTask = new LoadCCRSubmissionsListTask(this);
        mLoadCCRSubmissionsListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();

        String title = getString(R.string.activity_title_ccr_submissions);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_ccr_submissions_activity);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View actionBarCustomView = actionBar.getCustomView();
        TextView titleView = actionBarCustomView.findViewById(R.id.title);
        titleView.setText(title);

        // The back button and both icons are all routed to this activity's onClick, which switches
        // on the view id.
        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);

        mActionBarPdfIcon = actionBarCustomView.findViewById(R.id.actionbar_pdf_ccr);
        mActionBarInstructionsIcon = actionBarCustomView.findViewById(R.id.actionbar_instruction_ccr);

        mActionBarPdfIcon.setOnClickListener(this);
        mActionBarInstructionsIcon.setOnClickListener(this);
    }

    private void setUIValues() {

    }

    private void setUIActions() {

    }

    /**
     * Hides the progress bar and reveals the submit button whether or not any submissions came
     * back.
     */
    @Override
    public void onLoadSubmissionsSuccess(CCRSubmissionsAssets submissionsAssets) {
        mProgressBar.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.VISIBLE);
        List<CCRSubmission> submissions = submissionsAssets.getSubmissions();
        // The URLs must be stored before either branch below, because trackViewCCRList reads them
        // for its "has" flags.
        mInstructionsUrl = submissionsAssets.getInstructionUrl();
        mPdfUrl = submissionsAssets.getPdfUrl();
        // A null or empty list shows the empty view and reports zero counts for every status.
        if (submissions != null && submissions.size() > 0) {
            initializeSubmissionsListAdapter(submissions);
        } else {
            mSubmissionsListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            trackViewCCRList(0, 0, 0);
        }
        setActionBarIcons();
    }

    /**
     * Sections are added in a fixed order (pending, declined, approved), and any empty section is
     * skipped. offsetAdapter is the list position of the section's first row. Example with 2
     * pending, 3 declined and 1 approved: the pending header is at 0 and its rows at 1–2. The
     * declined header is at 3 and its rows at 4–6. The approved header is at 7 and its row at 8.
     */
    private void initializeSubmissionsListAdapter(List<CCRSubmission> submissions) {

        // Creating the merge adapter to hold all views.
        mMergeAdapter = new MergeAdapter();
        // The map may lack a status, so each get below may return null; the size checks treat null
        // as zero.
        HashMap<CCRSubmission.SubmissionStatus, List<CCRSubmission>> submissionsMap = CCRSubmission.groupSubmissionsByStatus(submissions);
        List<CCRSubmission> pendingSubmissions = submissionsMap.get(CCRSubmission.SubmissionStatus.pending);
        List<CCRSubmission> declinedSubmissions = submissionsMap.get(CCRSubmission.SubmissionStatus.declined);
        List<CCRSubmission> approvedSubmissions = submissionsMap.get(CCRSubmission.SubmissionStatus.approved);


        int pending = pendingSubmissions == null ? 0 : pendingSubmissions.size();
        int declined = declinedSubmissions == null ? 0 : declinedSubmissions.size();
        int approved = approvedSubmissions == null ? 0 : approvedSubmissions.size();

        int offsetAdapter = 0;
        if (pending > 0) {
            View pendingHeaderView = buildHeaderView(CCRSubmission.SubmissionStatus.pending);
            mMergeAdapter.addView(pendingHeaderView);
            ++offsetAdapter;
            SubmissionsListAdapter pendingSubmissionsAdapter = new SubmissionsListAdapter(SubmissionsListActivity.this, pendingSubmissions, offsetAdapter, false);
            mMergeAdapter.addAdapter(pendingSubmissionsAdapter);
            // Pending is always the first section, so 1 + size is the position just after its last
            // row. The next header goes there.
            offsetAdapter = pendingSubmissions.size() + 1;
        }
        if (declined > 0) {
            View declinedHeaderView = buildHeaderView(CCRSubmission.SubmissionStatus.declined);
            mMergeAdapter.addView(declinedHeaderView);
            ++offsetAdapter;
            SubmissionsListAdapter declinedSubmissionsAdapter = new SubmissionsListAdapter(SubmissionsListActivity.this, declinedSubmissions, offsetAdapter, false);
            mMergeAdapter.addAdapter(declinedSubmissionsAdapter);
            offsetAdapter += declinedSubmissions.size();
        }

        if (approved > 0) {
            View approvedHeaderView = buildHeaderView(CCRSubmission.SubmissionStatus.approved);
            mMergeAdapter.addView(approvedHeaderView);
            ++offsetAdapter;
            SubmissionsListAdapter approvedSubmissionsAdapter = new SubmissionsListAdapter(SubmissionsListActivity.this, approvedSubmissions, offsetAdapter, false);
            mMergeAdapter.addAdapter(approvedSubmissionsAdapter);
        }
        // One swipe listener handles touch and also supplies the list's scroll listener.
        mSwipeTouchListener = getSwipeListViewTouchListener();
        mSubmissionsListView.setOnTouchListener(mSwipeTouchListener);
        mSubmissionsListView.setOnScrollListener(mSwipeTouchListener.makeScrollListener());
        mSubmissionsListView.setOnItemClickListener(this);
        mSubmissionsListView.setAdapter(mMergeAdapter);

        // Counts are passed as pending, approved, declined, the order of trackViewCCRList's
        // parameters.
        trackViewCCRList(pending, approved, declined);
    }

    /**
     * Only makes icons visible and never hides them, so a later empty URL leaves an already shown
     * icon in place.
     */
    private void setActionBarIcons() {
        if (!TextUtils.isEmpty(mPdfUrl)) {
            mActionBarPdfIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mInstructionsUrl)) {
            mActionBarInstructionsIcon.setVisibility(View.VISIBLE);
        }
    }

    private void loadAndOpenFile(String url, boolean hideShare, boolean ccrPdf) {
        // Passes an empty title. hideShare and ccrPdf come from the caller.
        EmbeddedBrowserActivity.start(this, "", url, hideShare, ccrPdf);
    }

    @Override
    public void onLoadSubmissionsFailure(String errorMessage) {
        // The error message is shown with the empty view. The submit button is still revealed, so a
        // new submission can be created after a failed load.
        mProgressBar.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.VISIBLE);
        mSubmissionsListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Falls back to the generic server error text when the task gives no message.
        Toast.makeText(this, TextUtils.isEmpty(errorMessage) ? this.getString(R.string.server_error_msg) : errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * A status other than the three handled leaves an empty title and color 0, which is fully
     * transparent in ARGB.
     */
    private View buildHeaderView(CCRSubmission.SubmissionStatus status) {
        String headerTitle = "";
        int headerColor = 0;
        if (status == CCRSubmission.SubmissionStatus.approved) {
            headerTitle = this.getString(R.string.submissions_listview_header_approved);
            headerColor = this.getResources().getColor(R.color.submission_list_item_header_approved_color);
        } else if (status == CCRSubmission.SubmissionStatus.declined) {
            headerTitle = this.getString(R.string.submissions_listview_header_declined);
            headerColor = this.getResources().getColor(R.color.submission_list_item_header_declined_color);
        } else if (status == CCRSubmission.SubmissionStatus.pending) {
            headerTitle = this.getString(R.string.submissions_listview_header_pending);
            headerColor = this.getResources().getColor(R.color.submission_list_item_header_pending_color);
        }

        // Inflating with a null parent means the header root's layout params from XML are not
        // applied.
        View submissionsHeader = LayoutInflater.from(this).inflate(R.layout.header_listview_ccr_submissions, null);
        TextView headerLabel = submissionsHeader.findViewById(R.id.header_label);
        headerLabel.setText(headerTitle);
        submissionsHeader.setBackgroundColor(headerColor);
        return submissionsHeader;
    }

    @NonNull
    private SwipeListViewTouchListener getSwipeListViewTouchListener() {

        // The swipe distance dimension is converted to pixels and truncated to int. It is packed
        // with the ids of the row's content panel and swiping panel.
        SwipeListViewResource swipeListViewResource = new SwipeListViewResource(
                (int) (this.getResources().getDimension(R.dimen.submission_list_item_swiping_distance)),
                R.id.submission_list_item_content_panel,
                R.id.submission_swiping_panel);

        SwipeListViewTouchListener swipeListViewTouchListener = new SwipeListViewTouchListener(mSubmissionsListView, new SwipeListViewCallBack() {
            @Override
            public void onOpened(View view, int position) {
            }

            @Override
            public void onClosed(View view, int position) {
            }

            // getAdapter returns the section adapter that covers the list position. Subtracting
            // that adapter's offset gives the index inside the section. In the example above,
            // deletedIndex 5 maps to the declined adapter (offset 4), item 1. Both adapters are
            // notified so the merged list recounts its rows.
            @Override
            public void onDismiss(ListView listView, int deletedIndex) {
                // TODO: handle case where listView is empty
                SubmissionsListAdapter submissionsAdapter = (SubmissionsListAdapter) mMergeAdapter.getAdapter(deletedIndex);
                submissionsAdapter.remove(submissionsAdapter.getItem(deletedIndex - submissionsAdapter.getOffset()));

                submissionsAdapter.notifyDataSetChanged();
                mMergeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }
        }, swipeListViewResource);
        return swipeListViewTouchListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLoadCCRSubmissionsListTask != null && mLoadCCRSubmissionsListTask.isCancelled()) {
            mLoadCCRSubmissionsListTask = new LoadCCRSubmissionsListTask(this);
            mLoadCCRSubmissionsListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onPause() {
        // cancel(true) may interrupt a running task. A cancelled delete is not restarted when the
        // activity resumes.
        if (mLoadCCRSubmissionsListTask != null && mLoadCCRSubmissionsListTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLoadCCRSubmissionsListTask.cancel(true);
        }
        if (mDeleteCCRSubmissionTask != null && mDeleteCCRSubmissionTask.getStatus() != AsyncTask.Status.FINISHED) {
            mDeleteCCRSubmissionTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.actionbar_back_button:
                closeActivity();
                break;
            case R.id.actionbar_pdf_ccr:
                openPDFCCRFile();
                break;
            case R.id.actionbar_instruction_ccr:
                openInstructionCCRFile();
                break;
        }
    }

    @OnClick(R.id.submit_button)
    void createNewSubmit() {
        Intent intent = new Intent(this, CreateNewSubmissionActivity.class);
        startActivityForResult(intent, START_CREATE_SUBMISSION_ACTIVITY_REQUEST_CODE);
    }

    /**
     * The row view and position travel with the task, so the success callback can animate that
     * exact row.
     */
    @Override
    public void deleteSubmission(View listItem, int position, CCRSubmission submission) {
        mDeleteCCRSubmissionTask = new DeleteCCRSubmissionTask(this, listItem, position, submission);
        mDeleteCCRSubmissionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDeleteSubmissionSuccess(View listItem, int position, CCRSubmission submission) {
        // Animates the row out through the swipe listener. Removing the item from its section
        // adapter is done in the listener's onDismiss callback.
        mSwipeTouchListener.performDeleteAnimation(listItem, position, new ArrayList<Integer>());
        trackDeleteSubmission(submission);
    }

    @Override
    public void onDeleteSubmissionFailure(String errorMessage) {
        Toast.makeText(this, TextUtils.isEmpty(errorMessage) ? this.getString(R.string.server_error_msg) : errorMessage, Toast.LENGTH_SHORT).show();
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Opens instructions with sharing hidden. Only this open, not the PDF, sends an analytics
     * event.
     */
    public void openInstructionCCRFile() {
        loadAndOpenFile(mInstructionsUrl, true, false);
        trackViewInstruction();
    }

    public void openPDFCCRFile() {
        // Opens the PDF with sharing allowed and the ccrPdf flag set.
        loadAndOpenFile(mPdfUrl, false, true);
    }


    /**
     * Maps a position to an item the same way onDismiss does. In the earlier example, position 2
     * maps to the pending adapter (offset 1), item 1.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SubmissionsListAdapter submissionsListAdapter = (SubmissionsListAdapter) mMergeAdapter.getAdapter(position);
        int offset = submissionsListAdapter.getOffset();
        CCRSubmission submission = submissionsListAdapter.getItem(position - offset);
        SubmissionDetailsActivity.start(this, submission, START_SUBMISSION_DETAILS_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == START_CREATE_SUBMISSION_ACTIVITY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            refreshActivity();
        }
        if (requestCode == START_SUBMISSION_DETAILS_ACTIVITY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            refreshActivity();
        }
    }

    /**
     * Finishing and restarting with the same intent runs onCreate again, which starts a fresh
     * load.
     */
    private void refreshActivity() {
        finish();
        startActivity(getIntent());
    }

    private void trackViewCCRList(int pending, int approved, int declined) {
        boolean hasInstructions = !TextUtils.isEmpty(mInstructionsUrl);
        boolean hasPdf = !TextUtils.isEmpty(mPdfUrl);
        Analytics.with( this ).track( "View CCR Node", new Properties()
                .putValue("Has instructions", hasInstructions)
                .putValue("# Pending Submissions", pending)
                .putValue("# Approved Submissions", approved)
                .putValue("# Declined Submissions", declined)
                .putValue("Has CCR PDF", hasPdf));
    }

    private void trackViewInstruction() {
        Analytics.with( this ).track( "View CCR Instructions");
    }

    private void trackDeleteSubmission(CCRSubmission submission) {
        Analytics.with( this ).track( "Delete CCR Submission", new Properties()
                .putValue("Submission ID", submission.getId())
                .putValue("Submission Status", submission.getSubmissionStatus())
                .putValue("Submission Response Length", submission.getDescription() != null ? submission.getDescription().length() : 0) );
    }
}
