package com.valvilor.src.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttachmentViewerActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.Attachment;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.services.asynctasks.ReadAnnouncementTask;
import com.valvilor.src.ui.adapters.AttachmentsAdapter;
import com.valvilor.src.utils.AttachmentUtils;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import net.innlab.hlv.ui.HotLabelView;

import java.util.List;

/**
 * One announcement in the profile-page look (ProfilePageFragment's layout): picture, title, sender,
 * the HTML body, then its links, place and attachments. It reads the announcement by id through
 * ReadAnnouncementTask, which also marks it read. Announcements have no interior maps or tags.
 */
public class AnnouncementFragment extends Fragment implements ReadAnnouncementTask.OnReadAnnouncementCallbacks {

    public static final String TAG = AnnouncementFragment.class.getName();
    private static final String ARG_ID = "ARG_ID";

    ImageView mBlurredImageView;
    ImageView mAvatarImageView;
    AVLoadingIndicatorView avloadingIndicatorView;
    TextView mTitleView;
    TextView mSubTitleView;
    TextView mDescView;
    TextView mLinksLabel;
    LinearLayout mLinksLayout;
    TextView mLocationLabel;
    MapView mMapView;
    LinearLayout mLocationLayout;
    TextView mLocationTitle;
    TextView mLocationAddress;
    LinearLayout mInteriorMapsLayout;
    TextView mAttachmentsLabel;
    GridView mAttachmentsGrid;
    TextView mTagsLabel;
    HotLabelView mTagsView;
    View mDescSeparator;
    View mLinksSeparator;
    View mInteriorMapsSeparator;
    View mLocationSeparator;
    View mAttachmentsSeparator;
    ProgressBar mProgressBar;
    View mContent;

    private ReadAnnouncementTask readTask;

    public static AnnouncementFragment newInstance(String announcementId) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, announcementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_page, container, false);
        ButterKnife.bind(this, view);
        mMapView.onCreate(savedInstanceState);
        mContent.setVisibility(View.GONE);
        avloadingIndicatorView.setVisibility(View.VISIBLE);
        readTask = new ReadAnnouncementTask(this);
        readTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getArguments().getString(ARG_ID));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        readTask.cancel(true);
        mMapView.onDestroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onReadAnnouncementFailure(String errorMessage) {
        if (isAdded() && mContent != null) {
            avloadingIndicatorView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), TextUtils.isEmpty(errorMessage) ? getString(R.string.error_load_data) : errorMessage,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReadAnnouncementSuccess(final Announcement announcement) {
        if (!isAdded() || mContent == null) {
            return;
        }
        avloadingIndicatorView.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(announcement.getImage())) {
            Picasso.with(getActivity()).load(announcement.getImage()).into(mAvatarImageView);
            Picasso.with(getActivity()).load(announcement.getImage()).fit().centerCrop().into(mBlurredImageView);
        }
        mTitleView.setText(announcement.getTitle());
        mSubTitleView.setText(announcement.getSender());
        String body = TextUtils.isEmpty(announcement.getHtmlBody()) ? announcement.getContent() : announcement.getHtmlBody();
        show(!TextUtils.isEmpty(body), mDescView, mDescSeparator);
        mDescView.setText(body == null ? "" : Html.fromHtml(body));
        mDescView.setMovementMethod(LinkMovementMethod.getInstance());

        List<Link> links = announcement.getLinks();
        show(links != null && !links.isEmpty(), mLinksLabel, mLinksLayout, mLinksSeparator);
        mLinksLayout.removeAllViews();
        for (int i = 0; links != null && i < links.size(); i++) {
            final Link link = links.get(i);
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_profile_link, mLinksLayout, false);
            row.setText(TextUtils.isEmpty(link.name) ? link.url : link.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmbeddedBrowserActivity.start(getActivity(), link.name, link.url);
                }
            });
            mLinksLayout.addView(row);
        }

        Place place = announcement.getPlace();
        boolean hasPlace = place != null && !place.isEmpty();
        show(hasPlace, mLocationLabel, mLocationLayout, mLocationSeparator);
        show(hasPlace && place.getLocation() != null && place.getLocation().length == 2, mMapView);
        mLocationTitle.setText(hasPlace ? place.getName() : null);
        mLocationAddress.setText(hasPlace ? place.getAddress() : null);

        show(false, mInteriorMapsLayout, mInteriorMapsSeparator, mTagsLabel, mTagsView);

        final List<Attachment> attachments = announcement.getAttachments();
        show(attachments != null && !attachments.isEmpty(), mAttachmentsLabel, mAttachmentsGrid, mAttachmentsSeparator);
        if (attachments != null && !attachments.isEmpty()) {
            mAttachmentsGrid.setAdapter(new AttachmentsAdapter(getActivity(), attachments));
            mAttachmentsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openAttachment(announcement, attachments.get(position));
                }
            });
        }
    }

    /**
     * Downloads the file, then shows it in the attachment viewer.
     */
    private void openAttachment(final Announcement announcement, Attachment attachment) {
        mProgressBar.setVisibility(View.VISIBLE);
        AttachmentUtils.loadFile(getActivity(), attachment.getUrl(), new AttachmentUtils.FileLoadedCallback() {
            @Override
            public void onFileLoaded(String path) {
                if (!isAdded() || mProgressBar == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(getActivity(), R.string.toast_failed_to_load_attachment, Toast.LENGTH_SHORT).show();
                } else {
                    AttachmentViewerActivity.start(getActivity(), path, announcement.getAnnouncementId(), announcement.getCreatedAt());
                }
            }
        });
    }

    private static void show(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
