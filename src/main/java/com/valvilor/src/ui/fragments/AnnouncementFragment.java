/*
 * onCreateView starts the read on the thread pool. Its success callback fills the views and stores
 * the announcement that viewAttachment needs later. onDestroyView cancels the task. Taps on links
 * and attachments in the shared layout arrive in openLink and viewAttachment.
 */
package com.valvilor.src.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilor.src.activities.AttachmentViewerActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.services.asynctasks.ReadAnnouncementTask;

import net.innlab.hlv.ui.HotLabelView;

/**
 * One announcement in the profile-page look (ProfilePageFragment's layout): picture, title, sender,
 * the HTML body, then its links, place and attachments. It reads the announcement by id through
 * ReadAnnouncementTask, which also marks it read. Announcements have no interior maps or tags.
 */
public class AnnouncementFragment extends ProfileLayoutFragment implements ReadAnnouncementTask.OnReadAnnouncementCallbacks {

    public static final String TAG = AnnouncementFragment.class.getName();
    /**
     * Argument key for the announcement id, read back in onCreateView.
     */
    private static final String ARG_ID = "ARG_ID";

    HotLabelView mTagsView;

    private ReadAnnouncementTask readTask;
    private Announcement announcement;

    /**
     * The id goes in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static AnnouncementFragment newInstance(String announcementId) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, announcementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, savedInstanceState);
        readTask = new ReadAnnouncementTask(this);
        // Runs on the thread pool executor, so this read does not queue behind other AsyncTasks on
        // the default serial executor.
        readTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getArguments().getString(ARG_ID));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the read along with the view. A result that still comes through is caught by the
        // guard in onReadAnnouncementSuccess.
        readTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onReadAnnouncementFailure(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onReadAnnouncementSuccess(Announcement announcement) {
        // The result can arrive after the fragment was detached or mContent was cleared; then
        // nothing is filled.
        if (!isAdded() || mContent == null) {
            return;
        }
        this.announcement = announcement;
        showHeader(announcement.getImage(), announcement.getTitle());
        mSubTitleView.setText(announcement.getSender());
        // An empty HTML body falls back to the plain content.
        showDescription(TextUtils.isEmpty(announcement.getHtmlBody()) ? announcement.getContent() : announcement.getHtmlBody());
        showLinks(announcement.getLinks());

        Place place = announcement.getPlace();
        // A null or empty place hides the whole location block and clears its texts.
        boolean hasPlace = place != null && !place.isEmpty();
        show(hasPlace, mLocationLabel, mLocationLayout, mLocationSeparator);
        // The map appears only for a place whose location holds exactly two values.
        show(hasPlace && place.getLocation() != null && place.getLocation().length == 2, mMapView);
        mLocationTitle.setText(hasPlace ? place.getName() : null);
        mLocationAddress.setText(hasPlace ? place.getAddress() : null);

        show(false, mInteriorMapsLayout, mInteriorMapsSeparator, mTagsLabel, mTagsView);
        showAttachments(announcement.getAttachments());
    }

    @Override
    void openLink(Link link) {
        EmbeddedBrowserActivity.start(getActivity(), link.name, link.url);
    }

    @Override
    void viewAttachment(String path) {
        // Depends on the announcement stored by onReadAnnouncementSuccess.
        AttachmentViewerActivity.start(getActivity(), path, announcement.getAnnouncementId(), announcement.getCreatedAt());
    }
}
