/*
 * Shows the schools in a dialog as a paged list filtered by keyword, with the search done on the
 * server. onCreateView wires up the list, its scroll listener and the search field, then calls
 * search(null). search resets the keyword, the loaded schools and the adapter, then asks for page
 * 1 through loadPage. loadPage cancels any pending request and enqueues a SchoolsCallback. On
 * success that callback appends the page, records it in mLastPage and works out mHasMorePages.
 * mCallback also serves as the busy flag the scroll listener checks, so within this class only the
 * newest request is ever held, and every pick ends by dismissing the dialog.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.activities.DownloadOfficialAppActivity;
import com.valvilor.src.activities.InactiveSchoolActivity;
import com.valvilor.src.models.core.BrandedApp;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.SchoolList;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.CheckmarkSelectedItemsAdapter;
import com.valvilor.src.ui.listeners.ChooseSchoolDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Searches the schools by name, a page at a time: typing restarts the search, scrolling to the
 * end loads the next page. A school that is not active, or that has its own standalone app, cannot
 * be chosen here: the matching explanation screen opens instead. Any other school goes to the
 * hosting ChooseSchoolDialogListener.
 */
public class ChooseSchoolDialog extends DialogFragment implements CheckmarkSelectedItemsAdapter.OnItemClickListener {

    public static final String TAG = ChooseSchoolDialog.class.getName();

    private static final String ARG_SELECTED_SCHOOL = "selected-school";
    private static final String ARG_FROM_SETTINGS = "from-settings";
    /**
     * Page numbers sent to the schools service start at 1, so the first scroll-triggered request
     * asks for page 2.
     */
    private static final int FIRST_PAGE = 1;

    private CheckmarkSelectedItemsAdapter mAdapter;
    /**
     * Every school loaded since the last search, in page order; after each page it is handed whole
     * to mAdapter.setData.
     */
    private final List<School> mSchools = new ArrayList<>();
    private ProgressBar mProgressBar;
    private TextView mEmptyLabel;
    /** The request in flight; null when none is, which also allows the next page to load. */
    private SchoolsCallback mCallback;
    /**
     * Null means no filter: the search field trims its text and search turns an empty result into
     * null.
     */
    private String mKeyword;
    /**
     * The page most recently answered with success; the scroll listener asks for mLastPage + 1.
     */
    private int mLastPage;
    /**
     * Recomputed on each successful page and left untouched by a failure or a new search; until a
     * page arrives, mCallback being non-null already blocks scroll loads.
     */
    private boolean mHasMorePages;

    public static ChooseSchoolDialog newInstance(School selectedSchool, boolean fromSettings) {
        ChooseSchoolDialog dialog = new ChooseSchoolDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SELECTED_SCHOOL, selectedSchool);
        args.putBoolean(ARG_FROM_SETTINGS, fromSettings);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog window's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_choose_school, container, false);
        mProgressBar = view.findViewById(R.id.schools_progress_bar);
        mEmptyLabel = view.findViewById(R.id.schools_empty_label);

        mAdapter = new CheckmarkSelectedItemsAdapter(getActivity());
        School selected = getArguments().getParcelable(ARG_SELECTED_SCHOOL);
        // Only a school with a name is marked as checked; a null argument or a nameless school
        // leaves no row checked.
        if (selected != null && selected.getName() != null) {
            mAdapter.setSelectedItem(selected);
        }
        mAdapter.setOnItemClickListener(this);

        RecyclerView list = view.findViewById(R.id.schools_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Three conditions must all hold: no request pending, the last answer said more
                // exist, and the last row is on screen. For example, with 20 rows loaded, row 19
                // becoming visible asks for page mLastPage + 1, and further scroll events do
                // nothing until mCallback is cleared again.
                if (mCallback == null && mHasMorePages
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadPage(mLastPage + 1);
                }
            }
        });

        ((EditText) view.findViewById(R.id.school_search_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts from page 1, and whitespace-only input counts as no keyword.
                search(s.toString().trim());
            }
        });
        // The first load lists every school, since a null keyword applies no filter.
        search(null);
        return view;
    }

    /**
     * Starts over from the first page; an empty keyword lists every school.
     */
    private void search(String keyword) {
        mKeyword = TextUtils.isEmpty(keyword) ? null : keyword;
        // Both the backing list and the adapter are emptied, so results for the old keyword
        // disappear while the new first page loads.
        mSchools.clear();
        mAdapter.clear();
        loadPage(FIRST_PAGE);
    }

    private void loadPage(int page) {
        // Cancels before starting, so mCallback always refers to the newest request.
        cancelRequest();
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyLabel.setVisibility(View.GONE);
        mCallback = new SchoolsCallback(page);
        ApiBuilder.obtainSchoolsService().getSchoolsList(mKeyword, page).enqueue(mCallback);
    }

    private void cancelRequest() {
        if (mCallback != null) {
            mCallback.cancel();
            mCallback = null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores positions outside the adapter's current items, such as -1.
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        School school = (School) mAdapter.getItem(position);
        Activity activity = getActivity();
        BrandedApp brandedApp = school.getBrandedApp();
        // The checks run in order: inactive comes before a standalone app, and only an active
        // school without one reaches the listener. If the activity is not a
        // ChooseSchoolDialogListener, the click only closes the dialog.
        if (!school.isActive()) {
            Intent intent = new Intent(activity, InactiveSchoolActivity.class);
            intent.putExtra(InactiveSchoolActivity.FROM_SETTINGS_EXTRA_INTENT,
                    getArguments().getBoolean(ARG_FROM_SETTINGS));
            activity.startActivity(intent);
        } else if (brandedApp != null && brandedApp.isEnableStandaloneApp()) {
            // The logo is optional; a school without one passes a null URL.
            String logoUrl = school.getLogo() != null ? school.getLogo().getUrl() : null;
            DownloadOfficialAppActivity.start(activity, school.getName(), logoUrl, brandedApp.getPlayStoreLink());
        } else if (activity instanceof ChooseSchoolDialogListener) {
            ((ChooseSchoolDialogListener) activity).onSchoolSelectionDone(school);
        }
        // Every branch closes the dialog, including the two that open another screen.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether after a pick or not, so a pending search is cancelled
        // and the listener activity is told each time.
        cancelRequest();
        if (getActivity() instanceof ChooseSchoolDialogListener) {
            ((ChooseSchoolDialogListener) getActivity()).onDialogDismiss();
        }
    }

    /**
     * The answer maps names to pages of schools; the schools of every page in it are taken.
     * Without pagination data a non-empty page means there may be more.
     */
    private class SchoolsCallback extends ApiBuilder.CancelableCallback<HashMap<String, SchoolList>> {
        /**
         * The page this request asked for; it becomes mLastPage only when the answer succeeds.
         */
        private final int mPage;

        SchoolsCallback(int page) {
            mPage = page;
        }

        @Override
        protected void success(Response<HashMap<String, SchoolList>> response) {
            // Clearing mCallback first lets the scroll listener ask for the next page again.
            mCallback = null;
            mProgressBar.setVisibility(View.GONE);
            List<School> pageSchools = new ArrayList<>();
            PaginationData pagination = null;
            if (response.body() != null) {
                // Schools from every non-null list in the map are merged, and the pagination kept
                // is the one from whichever such list the loop visits last.
                for (SchoolList schoolList : response.body().values()) {
                    if (schoolList != null && schoolList.getSchools() != null) {
                        pageSchools.addAll(schoolList.getSchools());
                        pagination = schoolList.getPaginationData();
                    }
                }
            }
            mSchools.addAll(pageSchools);
            mAdapter.setData(mSchools);
            mLastPage = mPage;
            // Example: 25 total entries in pages of 10. After page 2 there are 20 < 25 schools, so
            // more are expected; after page 3 there are 25, so loading stops. Without pagination
            // data, an empty page is what stops loading.
            mHasMorePages = pagination != null ? mSchools.size() < pagination.getTotalEntries()
                    : !pageSchools.isEmpty();
            // The empty label depends on everything loaded since the last search, so a later empty
            // page does not bring it up.
            mEmptyLabel.setVisibility(mSchools.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void failure(Throwable t) {
            // mLastPage and mHasMorePages stay as they were, so if more pages were expected,
            // scrolling to the end again asks for the same page.
            mCallback = null;
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
