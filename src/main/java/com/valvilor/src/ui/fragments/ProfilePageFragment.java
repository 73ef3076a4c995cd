package com.valvilor.src.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.MapView;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttachmentViewerActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.InteriorMapsActivity;
import com.valvilor.src.models.core.Attachment;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.ui.adapters.AttachmentsAdapter;
import com.valvilor.src.utils.AttachmentUtils;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import net.innlab.hlv.ui.HotLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile page of the More pages (GET profile_pages/{id}): picture over a dimmed copy of it,
 * title and sub-title, the HTML description, then the sections the page has (links with its phone
 * and e-mail, location on a map, interior maps, attachments, tags). A section the page lacks is
 * hidden with its separator.
 */
public class ProfilePageFragment extends Fragment {

    public static final String TAG = ProfilePageFragment.class.getName();

    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_DIR_ID = "ARG_DIR_ID";
    private static final String ARG_DIR_NAME = "ARG_DIR_NAME";
    private static final String ARG_PARENT_ID = "ARG_PARENT_ID";
    private static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";

    @Bind(R.id.blured_image) ImageView mBlurredImageView;
    @Bind(R.id.avatar) ImageView mAvatarImageView;
    @Bind(R.id.avloadingIndicatorView) AVLoadingIndicatorView avloadingIndicatorView;
    @Bind(R.id.title) TextView mTitleView;
    @Bind(R.id.sub_title) TextView mSubTitleView;
    @Bind(R.id.description) TextView mDescView;
    @Bind(R.id.links_label) TextView mLinksLabel;
    @Bind(R.id.links) LinearLayout mLinksLayout;
    @Bind(R.id.location_label) TextView mLocationLabel;
    @Bind(R.id.map) MapView mMapView;
    @Bind(R.id.location_layout) View mLocationLayout;
    @Bind(R.id.location_title) TextView mLocationTitle;
    @Bind(R.id.location_address) TextView mLocationAddress;
    @Bind(R.id.interior_maps_label) TextView mInteriorMapsLabel;
    @Bind(R.id.interior_maps_count) TextView mInteriorMapsCount;
    @Bind(R.id.interior_maps_layout) View mInteriorMapsLayout;
    @Bind(R.id.attachments_label) TextView mAttachmentsLabel;
    @Bind(R.id.attachments_grid) GridView mAttachmentsGrid;
    @Bind(R.id.tags_label) TextView mTagsLabel;
    @Bind(R.id.tagView) HotLabelView hotLabelView;
    @Bind(R.id.separator_desc) View mDescSeparator;
    @Bind(R.id.separator_links) View mLinksSeparator;
    @Bind(R.id.separator_interior_maps) View mInteriorMapsSeparator;
    @Bind(R.id.separator_location) View mLocationSeparator;
    @Bind(R.id.separator_attachments) View mAttachmentsSeparator;
    @Bind(R.id.progress) ProgressBar mProgressBar;
    @Bind(R.id.content) View mContent;
    @BindDrawable(R.drawable.shape_building_tag_selected) Drawable tagDrawable;

    private String profileId;
    private LoadProfilePageTask loadTask;

    public static ProfilePageFragment getInstance(String id, String dirId, String dirName, String parentId, String parentName) {
        ProfilePageFragment fragment = new ProfilePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_DIR_ID, dirId);
        args.putString(ARG_DIR_NAME, dirName);
        args.putString(ARG_PARENT_ID, parentId);
        args.putString(ARG_PARENT_NAME, parentName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_page, container, false);
        ButterKnife.bind(this, view);
        mMapView.onCreate(savedInstanceState);
        profileId = getArguments().getString(ARG_ID);
        mContent.setVisibility(View.GONE);
        avloadingIndicatorView.setVisibility(View.VISIBLE);
        loadTask = new LoadProfilePageTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profileId);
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
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        mMapView.onDestroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void showPage(final Page page) {
        avloadingIndicatorView.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        if (page.image != null && !page.image.isEmpty()) {
            Picasso.with(getActivity()).load(page.image.getValidUrl()).into(mAvatarImageView);
            Picasso.with(getActivity()).load(page.image.getValidUrl()).fit().centerCrop().into(mBlurredImageView);
        }
        mTitleView.setText(page.title);
        show(mSubTitleView, !TextUtils.isEmpty(page.subTitle));
        mSubTitleView.setText(page.subTitle);

        boolean hasDescription = !TextUtils.isEmpty(page.content);
        show(hasDescription, mDescView, mDescSeparator);
        if (hasDescription) {
            mDescView.setText(Html.fromHtml(page.content));
            mDescView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        showLinks(page);
        showLocation(page);

        final ArrayList<Link> interiorMaps = page.interiorMaps;
        boolean hasMaps = interiorMaps != null && !interiorMaps.isEmpty();
        show(hasMaps, mInteriorMapsLabel, mInteriorMapsLayout, mInteriorMapsSeparator);
        if (hasMaps) {
            mInteriorMapsCount.setText(String.valueOf(interiorMaps.size()));
            mInteriorMapsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InteriorMapsActivity.start(getActivity(), interiorMaps, getString(R.string.activity_title_indoor_maps));
                }
            });
        }

        final List<Attachment> attachments = page.attachments;
        boolean hasAttachments = attachments != null && !attachments.isEmpty();
        show(hasAttachments, mAttachmentsLabel, mAttachmentsGrid, mAttachmentsSeparator);
        if (hasAttachments) {
            mAttachmentsGrid.setAdapter(new AttachmentsAdapter(getActivity(), attachments));
            mAttachmentsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openAttachment(attachments.get(position));
                }
            });
        }

        boolean hasTags = page.tags != null && page.tags.length > 0;
        show(hasTags, mTagsLabel, hotLabelView);
        if (hasTags) {
            hotLabelView.setChildViewTextColor(Color.WHITE, Color.WHITE)
                    .setChildViewBackground(tagDrawable, tagDrawable)
                    .setItemLayoutResId(R.layout.item_building_tag_material);
            hotLabelView.setTags(page.tags);
        }
        trackViewProfile(page);
    }

    /**
     * The page's links, then its phone number and e-mail address as links of their own.
     */
    private void showLinks(Page page) {
        List<Link> links = new ArrayList<>();
        if (page.links != null) {
            links.addAll(page.links);
        }
        if (!TextUtils.isEmpty(page.phone)) {
            links.add(link(page.phone, "tel:" + page.phone));
        }
        if (!TextUtils.isEmpty(page.email)) {
            links.add(link(page.email, "mailto:" + page.email));
        }
        show(!links.isEmpty(), mLinksLabel, mLinksLayout, mLinksSeparator);
        mLinksLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final Link link : links) {
            TextView row = (TextView) inflater.inflate(R.layout.list_item_profile_link, mLinksLayout, false);
            row.setText(TextUtils.isEmpty(link.name) ? link.url : link.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(link);
                }
            });
            mLinksLayout.addView(row);
        }
    }

    private static Link link(String name, String url) {
        Link link = new Link();
        link.name = name;
        link.url = url;
        return link;
    }

    private void openLink(Link link) {
        if (link.url.startsWith("http://") || link.url.startsWith("https://")) {
            EmbeddedBrowserActivity.start(getActivity(), link.name, link.url, profileId);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * The page's place (its name over its address, the map when it has coordinates); a tap opens
     * the place in a maps app.
     */
    private void showLocation(Page page) {
        final double[] location = page.location;
        boolean hasPoint = location != null && location.length >= 2;
        boolean hasLocation = !TextUtils.isEmpty(page.locationName) || !TextUtils.isEmpty(page.address);
        show(hasLocation, mLocationLabel, mLocationLayout, mLocationSeparator);
        show(mMapView, hasPoint);
        boolean named = !TextUtils.isEmpty(page.locationName);
        mLocationTitle.setText(named ? page.locationName : page.address);
        mLocationAddress.setText(named ? page.address : null);
        final String point = hasPoint ? location[0] + "," + location[1] : "0,0";
        final String query = Uri.encode(TextUtils.isEmpty(page.address) ? String.valueOf(page.locationName) : page.address);
        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + query));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Downloads the file, then shows it in the attachment viewer.
     */
    private void openAttachment(Attachment attachment) {
        mProgressBar.setVisibility(View.VISIBLE);
        AttachmentUtils.loadFile(getActivity(), attachment.getUrl(), new AttachmentUtils.FileLoadedCallback() {
            @Override
            public void onFileLoaded(String path) {
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(getActivity(), R.string.toast_failed_to_load_attachment, Toast.LENGTH_SHORT).show();
                } else {
                    AttachmentViewerActivity.start(getActivity(), path, profileId);
                }
            }
        });
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static void show(boolean visible, View... views) {
        for (View view : views) {
            show(view, visible);
        }
    }

    private void trackViewProfile(Page page) {
        Analytics.with(getActivity()).track("View Profile Page", new Properties()
                .putValue("Profile ID", profileId)
                .putValue("Profile Name", page.title)
                .putValue("Directory ID", getArguments().getString(ARG_DIR_ID))
                .putValue("Directory Name", getArguments().getString(ARG_DIR_NAME))
                .putValue("Parent Directory ID", getArguments().getString(ARG_PARENT_ID))
                .putValue("Parent Directory Name", getArguments().getString(ARG_PARENT_NAME)));
    }

    private class LoadProfilePageTask extends AsyncTask<String, Void, Page> {
        private final ProfilePageService service = new ProfilePageService();

        @Override
        protected Page doInBackground(String... ids) {
            service.id = ids[0];
            String response = service.getResponse();
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            try {
                return Utils.MAPPER.readValue(response, Page.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Page page) {
            if (!isAdded() || mContent == null) {
                return;
            }
            if (page == null) {
                avloadingIndicatorView.setVisibility(View.GONE);
                String message = service.getErrorMessage();
                Toast.makeText(getActivity(), TextUtils.isEmpty(message) ? getString(R.string.error_load_data) : message,
                        Toast.LENGTH_SHORT).show();
            } else {
                showPage(page);
            }
        }
    }

    private static class ProfilePageService extends ConnectionService {
        String id;

        @Override
        protected String getLink() {
            return Constants.getInstance().LOAD_PROFILE_PAGE_LINK.replace(Constants.ID_PARAMETER_KEY, id);
        }

        @Override
        protected String getURLParams() {
            ArrayList<NVP> params = new ArrayList<>();
            params.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
            return encodeParams(params);
        }

        @Override
        protected String getMethod() {
            return HTTP_GET_METHOD;
        }

        @Override
        protected String getParams() {
            return null;
        }

        @Override
        protected boolean isJson() {
            return false;
        }

        @Override
        protected boolean isAuthenticationRequired() {
            return true;
        }
    }

    /**
     * The profile page as the server sends it.
     */
    static class Page {
        @JsonProperty("_id") String id;
        @JsonProperty("title") String title;
        @JsonProperty("sub_title") String subTitle;
        /**
         * HTML.
         */
        @JsonProperty("content") String content;
        @JsonProperty("image") Image image;
        @JsonProperty("phone") String phone;
        @JsonProperty("email") String email;
        @JsonProperty("address") String address;
        @JsonProperty("location_name") String locationName;
        /**
         * [latitude, longitude].
         */
        @JsonProperty("location") double[] location;
        @JsonProperty("links") List<Link> links;
        @JsonProperty("interior_maps") ArrayList<Link> interiorMaps;
        @JsonProperty("attachments") List<Attachment> attachments;
        @JsonProperty("tags") String[] tags;
    }
}
