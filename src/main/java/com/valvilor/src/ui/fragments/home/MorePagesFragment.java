package com.valvilor.src.ui.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.CameraTestActivity;
import com.valvilor.src.activities.GuidesActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.MyTicketsActivity;
import com.valvilor.src.activities.QuestionsActivity;
import com.valvilor.src.activities.SettingsActivity;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.Directory;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.LoadMorePagesService;
import com.valvilor.src.ui.adapters.MorePagesAdapter;
import com.valvilor.src.ui.fragments.SubFolderFragment;
import com.valvilor.src.ui.fragments.dialogs.MoreFolderDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The More tab: the school's directory nodes as pages of icons. A node with a default_node opens
 * the app screen it names (calendars, check-ins, scanner, tickets, guides, settings, explore,
 * CCR); a folder opens in place; any other node opens what it holds (a folder, a group, a profile
 * page, a phone number, a survey or a document). The home filter bar's campus choice narrows the
 * nodes.
 */
public class MorePagesFragment extends Fragment implements MorePagesAdapter.MorePagesListener, HomeActivity.FilteredFragment {

    public static final String TAG = MorePagesFragment.class.getName();

    /**
     * Request code of the settings screen; the home screen handles its result.
     */
    public static final int SETTINGS_REQUEST_CODE = 1234;
    private static final int ITEMS_PER_PAGE = 16;

    ViewPager mPager;
    CirclePageIndicator mIndicator;
    View progressBarLayout;

    private int selectedCampus;
    private LoadPagesTask loadPagesTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_pages, container, false);
        ButterKnife.bind(this, view);
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadPagesTask != null) {
            loadPagesTask.cancel(true);
        }
        ButterKnife.unbind(this);
    }

    private void load() {
        if (loadPagesTask != null) {
            loadPagesTask.cancel(true);
        }
        progressBarLayout.setVisibility(View.VISIBLE);
        loadPagesTask = new LoadPagesTask();
        loadPagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCampusId(selectedCampus));
    }

    /**
     * The campus at the home filter's index, where 0 stands for all campuses (no id).
     */
    private static String getCampusId(int index) {
        List<Campus> campuses = UserWrapper.getLoggedUser().getSchool().getCampuses();
        return index <= 0 || campuses == null || index > campuses.size() ? null : campuses.get(index - 1).getId();
    }

    private class LoadPagesTask extends AsyncTask<String, Void, List<Directory>> {
        @Override
        protected List<Directory> doInBackground(String... params) {
            return new LoadMorePagesService().load(params[0]);
        }

        @Override
        protected void onPostExecute(List<Directory> directories) {
            if (mPager == null) {
                return;
            }
            progressBarLayout.setVisibility(View.GONE);
            List<List<Directory>> pages = new ArrayList<>();
            for (int i = 0; i < directories.size(); i += ITEMS_PER_PAGE) {
                pages.add(new ArrayList<>(directories.subList(i, Math.min(directories.size(), i + ITEMS_PER_PAGE))));
            }
            mPager.setAdapter(new MorePagesAdapter(getActivity(), MorePagesFragment.this, pages, false));
            mIndicator.setViewPager(mPager);
            mIndicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A folder with its entries at hand opens in place (MoreFolderDialog, which hands taps back
     * here); the app services named by default_node the sub-folder routing does not know open
     * here; everything else goes through SubFolderFragment.openNode, the routing of all entries.
     */
    @Override
    public void onItemClick(Directory directory, ViewGroup itemsPager, View directoryIcon) {
        Activity activity = getActivity();
        if (activity == null || open(activity, directory)) {
            return;
        }
        if (directory.isFolder() && directory.getChildren() != null && !directory.getChildren().isEmpty()) {
            MoreFolderDialog dialog = MoreFolderDialog.newInstance(directory);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), MoreFolderDialog.TAG);
        } else {
            SubFolderFragment.openNode(activity, directory, null, null, true);
        }
    }

    /**
     * Opens the screens of the default nodes scan-qr, my-tickets, guides-tracks and settings, and
     * custom surveys. False for any other entry.
     */
    public static boolean open(Activity activity, Directory directory) {
        String node = directory.getDefaultNode();
        if (Directory.TYPE_SCAN_QR.equals(node)) {
            activity.startActivity(new Intent(activity, CameraTestActivity.class));
        } else if (Directory.TYPE_MY_TICKETS.equals(node)) {
            activity.startActivity(new Intent(activity, MyTicketsActivity.class));
        } else if (Directory.TYPE_GUIDES_AND_TRACKS.equals(node)) {
            GuidesActivity.start(activity, true);
        } else if (Directory.TYPE_SETTINGS.equals(node)) {
            SettingsActivity.startWithRequestCode(activity, SETTINGS_REQUEST_CODE);
        } else if (directory.getFileable() != null && Directory.Fileable.TYPE_CUSTOM_SURVEY.equals(directory.getFileable().type)) {
            Intent survey = new Intent(activity, QuestionsActivity.class);
            survey.putExtra(QuestionsActivity.SURVEY_ID_INTENT_EXTRA, directory.getFileable().id);
            survey.putExtra(QuestionsActivity.CUSTOM_SURVEY_INTENT_EXTRA, true);
            survey.putExtra(QuestionsActivity.QUESTION_TYPE_INTENT_EXTRA, "survey");
            activity.startActivity(survey);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onFilterChanged(int selectedFilter) {
    }

    @Override
    public void onCampusChanged(int selectedCampusFilter) {
        selectedCampus = selectedCampusFilter;
        if (mPager != null) {
            load();
        }
    }

    @Override
    public void onFilterActionBtn() {
    }

    /**
     * The More tab has only the campus filter.
     */
    @Override
    public ArrayList<String> getFilterValues() {
        return new ArrayList<>();
    }

    @Override
    public int getSelectedFilter() {
        return 0;
    }

    @Override
    public int getSelectedCampusValue() {
        return selectedCampus;
    }
}
