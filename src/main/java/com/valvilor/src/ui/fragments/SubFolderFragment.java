/*
 * Loads one directory on a background task each time the view is created, then lists its child
 * entries followed by its profile pages in one merged list. The loaded Directory is kept, so each
 * query from the host rebuilds both groups from it without loading again. A tap routes by the
 * item's type: profile pages open their own screen, and directory entries go through openNode.
 * openNode is static and needs only a Context, so code outside this fragment can call it.
 */
package com.valvilor.src.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttachmentViewerActivity;
import com.valvilor.src.activities.CheckInsActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.ExploreActivity;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.ProfilePageActivity;
import com.valvilor.src.activities.SubFolderActivity;
import com.valvilor.src.activities.SubmissionsListActivity;
import com.valvilor.src.activities.calendar.CalendarActivity;
import com.valvilor.src.models.core.Directory;
import com.valvilor.src.models.core.ProfilePage;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.api.LoadSingleDirectoryService;
import com.valvilor.src.ui.adapters.DirectoryAdapter;
import com.valvilor.src.utils.AttachmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the More pages as a list: its sub-folders and entries, then its profile pages,
 * narrowed by the host's search box (onTextChanged). openNode is the routing of one entry, shared
 * with the More folder popup.
 */
public class SubFolderFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = SubFolderFragment.class.getName();

    /**
     * Argument keys: ARG_ID is the directory to load. The parent id and name are only passed on to
     * opened profile pages, and ARG_FROM_MORE is only forwarded through openNode.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_PARENT_ID = "ARG_PARENT_ID";
    private static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";
    private static final String ARG_FROM_MORE = "ARG_FROM_MORE";

    private ListView listView;
    private View progressView;
    private TextView emptyView;
    /**
     * Stays null until the load ends, and showEntries does nothing while it is null.
     */
    private Directory directory;
    /**
     * Kept trimmed and lower-cased and never null; "" means no filter.
     */
    private String query = "";
    /**
     * Kept so onDestroyView can cancel a load still in flight.
     */
    private LoadDirectoryTask loadTask;

    /**
     * Values go into the arguments Bundle because the framework can recreate the fragment through
     * its no-argument constructor and restore only the arguments.
     */
    public static SubFolderFragment getInstance(String directoryId, String parentDirId, String parentName, boolean fromMore) {
        SubFolderFragment fragment = new SubFolderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, directoryId);
        args.putString(ARG_PARENT_ID, parentDirId);
        args.putString(ARG_PARENT_NAME, parentName);
        args.putBoolean(ARG_FROM_MORE, fromMore);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_folder, container, false);
        listView = view.findViewById(R.id.list);
        progressView = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.empty_view);
        listView.setOnItemClickListener(this);
        // A new load starts on every onCreateView, so a view rebuilt from the back stack fetches
        // the directory again. The thread pool lets the load run beside other AsyncTasks instead
        // of queuing behind them on the default serial executor.
        loadTask = new LoadDirectoryTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getArguments().getString(ARG_ID));
        return view;
    }

    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so a load that ends after this point
            // cannot touch the views being released.
            loadTask.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * Keeps the entries whose name holds the query, ignoring case; an empty query shows all.
     */
    public void onTextChanged(String query) {
        // For example, "  Sports " becomes "sports". matches lower-cases names the same way, so
        // the comparison ignores case on both sides.
        this.query = query == null ? "" : query.trim().toLowerCase();
        showEntries();
    }

    private void showEntries() {
        // Queries typed before the load ends are only stored. onPostExecute calls this again and
        // applies the latest query.
        if (directory == null || listView == null) {
            return;
        }
        // Both adapters are rebuilt from the full directory on each call, so clearing or widening
        // the query brings back entries that an earlier query hid.
        DirectoryAdapter children = new DirectoryAdapter(getActivity());
        if (directory.getChildren() != null) {
            for (Directory child : directory.getChildren()) {
                if (matches(child.getTitle())) {
                    children.add(child);
                }
            }
        }
        List<ProfilePage> pages = new ArrayList<>();
        if (directory.getProfilePages() != null) {
            for (ProfilePage page : directory.getProfilePages()) {
                if (matches(page.getName())) {
                    pages.add(page);
                }
            }
        }
        // The merged list holds the matching children first, then the matching pages. The empty
        // view shows only when both groups filter down to nothing.
        MergeAdapter adapter = new MergeAdapter();
        adapter.addAdapter(children);
        adapter.addAdapter(new ProfilePagesAdapter(getActivity(), pages));
        listView.setAdapter(adapter);
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private boolean matches(String name) {
        // A null name passes only an empty query. Example: with the query "art", "Fine Arts"
        // matches because "fine arts" contains "art".
        return query.isEmpty() || (name != null && name.toLowerCase().contains(query));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The merged adapter returns the real item, so the route is chosen by its type, not by its
        // position.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof ProfilePage) {
            ProfilePage page = (ProfilePage) item;
            // The profile page gets this directory as its parent and this fragment's own parent as
            // the level above it.
            ProfilePageActivity.start(getActivity(), page.getId(), page.getName(), directory.getId(),
                    directory.getTitle(), getArguments().getString(ARG_PARENT_ID), getArguments().getString(ARG_PARENT_NAME));
        } else if (item instanceof Directory) {
            openNode(getActivity(), (Directory) item, directory.getId(), directory.getTitle(),
                    getArguments().getBoolean(ARG_FROM_MORE));
        }
    }

    /**
     * Opens one More-pages entry: a folder as a sub-folder list, a built-in service by its default
     * node, or the content attached to it (profile page, group, phone number, document). Returns
     * false, after telling the user, for an entry this cannot open.
     */
    public static boolean openNode(final Context context, final Directory node, String dirId, String dirName, boolean fromMore) {
        // An entry counts as a folder if it has the folder flag, has any children, or links to a
        // directory. The linked id is opened only for a pure link, one with a fileable, no
        // children and no folder flag. Example: a link whose fileable id is "42" opens "42", while
        // a node with children opens its own id.
        Directory.Fileable fileable = node.getFileable();
        boolean hasChildren = node.getChildren() != null && !node.getChildren().isEmpty();
        if (node.isFolder() || hasChildren || (fileable != null && Directory.Fileable.TYPE_DIRECTORY.equals(fileable.type))) {
            SubFolderActivity.start(context, fileable != null && !hasChildren && !node.isFolder() ? fileable.id : node.getId(),
                    dirId, dirName, fromMore);
            return true;
        }
        // The default node is checked before the fileable, so a built-in service entry opens its
        // screen whatever it links to. Check-in and history both open the same screen.
        String defaultNode = node.getDefaultNode();
        if (Directory.TYPE_CALENDAR.equals(defaultNode)) {
            CalendarActivity.start(context);
            return true;
        } else if (Directory.TYPE_EXPLORE.equals(defaultNode)) {
            ExploreActivity.start(context);
            return true;
        } else if (Directory.TYPE_CHECK_IN.equals(defaultNode) || Directory.TYPE_HISTORY.equals(defaultNode)) {
            CheckInsActivity.start(context);
            return true;
        } else if (Directory.TYPE_CCR.equals(defaultNode)) {
            SubmissionsListActivity.start(context);
            return true;
        }
        // With no fileable the type is null, so every branch below fails and the entry ends at the
        // toast.
        String type = fileable != null ? fileable.type : null;
        if (Directory.Fileable.TYPE_PROFILE_PAGE.equals(type)) {
            ProfilePageActivity.start(context, fileable.id, fileable.title, node.getId(), node.getTitle(), dirId, dirName);
        } else if (Directory.Fileable.TYPE_LIST.equals(type)) {
            // Group details get a ValvilorList that carries only the id and the title.
            ValvilorList list = new ValvilorList();
            list.setListId(fileable.id);
            list.setName(fileable.title);
            GroupDetailsActivity.start(context, list);
        } else if (Directory.Fileable.TYPE_PHONE_NUMBER_PAGE.equals(type) && !TextUtils.isEmpty(fileable.number)) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fileable.number)));
        } else if (Directory.Fileable.TYPE_DOCUMENT.equals(type) && !TextUtils.isEmpty(fileable.url)) {
            openDocument(context, fileable);
        } else if (fileable != null && !TextUtils.isEmpty(fileable.url)) {
            EmbeddedBrowserActivity.start(context, node.getTitle(), fileable.url);
        } else {
            Toast.makeText(context, R.string.more_entry_unavailable, Toast.LENGTH_SHORT).show();
            // This is the only false result. A document counts as opened even though its download
            // finishes later.
            return false;
        }
        return true;
    }

    /**
     * An uploaded document is fetched to a local file, which the attachment viewer shows.
     */
    private static void openDocument(final Context context, final Directory.Fileable fileable) {
        AttachmentUtils.loadFile(context, fileable.url, new AttachmentUtils.FileLoadedCallback() {
            @Override
            public void onFileLoaded(String path) {
                // An empty or null path is treated as a failed download.
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(context, R.string.toast_failed_to_load_attachment, Toast.LENGTH_SHORT).show();
                } else {
                    AttachmentViewerActivity.start(context, path, fileable);
                }
            }
        });
    }

    private class LoadDirectoryTask extends AsyncTask<String, Void, Directory> {
        @Override
        protected Directory doInBackground(String... ids) {
            // ids[0] is the ARG_ID value passed in onCreateView.
            return new LoadSingleDirectoryService().load(ids[0]);
        }

        @Override
        protected void onPostExecute(Directory result) {
            // The fragment may have been detached while the load ran, and then its activity and
            // views can be gone.
            if (!isAdded()) {
                return;
            }
            progressView.setVisibility(View.GONE);
            directory = result;
            // This cast assumes the host is an AppCompatActivity. An empty title leaves the action
            // bar title as the host set it.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null && !TextUtils.isEmpty(result.getTitle())) {
                actionBar.setTitle(result.getTitle());
            }
            showEntries();
        }
    }

    /**
     * Profile pages in the same row layout as the folder entries, without an icon.
     */
    private static class ProfilePagesAdapter extends ArrayAdapter<ProfilePage> {
        ProfilePagesAdapter(Context context, List<ProfilePage> pages) {
            // ArrayAdapter would write each item's toString() into directory_name. getView then
            // overwrites that text with getName(), so the list does not depend on ProfilePage's
            // toString.
            super(context, R.layout.list_item_directory, R.id.directory_name, pages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ((TextView) view.findViewById(R.id.directory_name)).setText(getItem(position).getName());
            return view;
        }
    }
}
