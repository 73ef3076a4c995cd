/*
 * Shows a list of links handed in through the fragment arguments and opens whichever one the user
 * taps. getInstance stores the links in the arguments bundle, and onViewCreated reads them back
 * into a LinksAdapter that shows each link's name. A tap on a URL with an image extension shows a
 * progress dialog, downloads the file, and opens the local copy in the attachment viewer. Any
 * other URL goes straight to the in-app browser. onStart and onStop report the fragment's
 * visibility to the application state monitor.
 */
package com.valvilor.src.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.activities.AttachmentViewerActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.ui.views.skinable.SkinableProgressDialog;
import com.valvilor.src.utils.AttachmentUtils;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class InteriorMapsFragment extends ListFragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key shared by getInstance, which writes the link list, and onViewCreated, which reads
     * it.
     */
    private static final String EXTRA_PARAM_LINKS = "links";
    /**
     * Created in onViewCreated and read again in onItemClick to map a tapped position back to its
     * Link.
     */
    private LinksAdapter mAdapter;

    /**
     * Always create the fragment through this factory, because onViewCreated expects the arguments
     * bundle to hold the link list.
     */
    public static InteriorMapsFragment getInstance(ArrayList<Link> links) {
        InteriorMapsFragment fragment = new InteriorMapsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_PARAM_LINKS, links);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list comes from the arguments rather than saved state, so it survives re-creation of
        // the fragment as long as the arguments are kept.
        final ArrayList<Link> links = getArguments().getParcelableArrayList(EXTRA_PARAM_LINKS);
        mAdapter = new LinksAdapter(getActivity());
        mAdapter.addAll(links);
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
        // The list is filled synchronously here, so the ListFragment's loading indicator is
        // switched off straight away.
        setListShown(true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Link item = mAdapter.getItem(position);
        // The dialog is shown before the branch so the image path has visible progress while
        // downloading; the other branch dismisses it at once.
        final ProgressDialog dialog = new SkinableProgressDialog(getActivity());
        dialog.show();
        // The match is case-sensitive and only these exact suffixes count: "a.PNG" and "a.jpeg"
        // are opened as images, while "a.Png" or "a.gif" go to the browser.
        if (item.url.endsWith(".jpg")
                || item.url.endsWith("JPG")
                || item.url.endsWith(".jpeg")
                || item.url.endsWith(".JPEG")
                || item.url.endsWith(".png")
                || item.url.endsWith(".PNG")) {
            loadAndOpenFile(dialog, item.url);
        } else {
            dialog.dismiss();
            EmbeddedBrowserActivity.start(getActivity(), "", item.url, true);
        }
    }

    /**
     * Downloads the file through AttachmentUtils and handles the result in a callback that may run
     * after the fragment has left its activity.
     */
    private void loadAndOpenFile(final ProgressDialog dialog, String url) {
        AttachmentUtils.loadFile(getContext(), url, new AttachmentUtils.FileLoadedCallback() {
            @Override
            public void onFileLoaded(String path) {
                // The dialog is dismissed only while the fragment is still attached and its
                // activity is not finishing.
                if (getActivity() != null) {
                    if (dialog != null) {
                        if (!getActivity().isFinishing()) {
                            dialog.dismiss();
                        }
                    }

                }
                // If the fragment was detached while the download ran, nothing is opened.
                if (getActivity() == null) {
                    return;
                }
                // An empty or null path means the download failed, and the user sees a short toast
                // instead.
                if (!TextUtils.isEmpty(path)) {
                    AttachmentViewerActivity.start(getActivity(), path);
                } else {
                    Toast.makeText(getActivity(), R.string.toast_failed_to_load_attachment, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * Adapter that shows each Link's name in a single TextView row.
     */
    private class LinksAdapter extends ArrayAdapter<Link> {

        private LayoutInflater inflater;

        public LinksAdapter(Context context) {
            super(context, R.layout.list_item_name);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses convertView when the list offers one and inflates a new row otherwise, then
         * writes the link's name into the view with id text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_name, parent, false);
            }
            ((TextView)convertView.findViewById(R.id.text)).setText(getItem(position).name);
            return convertView;
        }
    }
}
