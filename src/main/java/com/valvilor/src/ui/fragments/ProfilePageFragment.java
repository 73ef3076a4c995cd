/*
 * Builds one profile page from its id. onCreateView inflates the shared layout and starts
 * LoadProfilePageTask on a background thread. onDestroyView cancels the task. When the request
 * ends, the task passes the parsed Page to showPage, or shows the request's error message.
 * showPage fills every section through the base helpers, adds its own interior-maps, location and
 * tag sections, and then sends an analytics event. The directory and parent arguments are used
 * only in that event. Links are merged with the page's phone and e-mail. Web links open in the
 * embedded browser, and any other link goes to whatever app handles its URI.
 */
package com.valvilor.src.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDrawable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttachmentViewerActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.InteriorMapsActivity;
import com.valvilor.src.models.core.Attachment;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import net.innlab.hlv.ui.HotLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile page of the More pages (GET profile_pages/{id}): picture over a dimmed copy of it,
 * title and sub-title, the HTML description, then the sections the page has (links with its phone
 * and e-mail, location on a map, interior maps, attachments, tags). A section the page lacks is
 * hidden with its separator.
 */
public class ProfilePageFragment extends ProfileLayoutFragment {

    public static final String TAG = ProfilePageFragment.class.getName();

    /**
     * Argument keys written by getInstance. Only ARG_ID is needed to load the page; the other four
     * only label the analytics event.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_DIR_ID = "ARG_DIR_ID";
    private static final String ARG_DIR_NAME = "ARG_DIR_NAME";
    private static final String ARG_PARENT_ID = "ARG_PARENT_ID";
    private static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";

    /**
     * These are filled when inflate binds this fragment, so they are usable only after inflate has
     * run.
     */
    @Bind(R.id.interior_maps_label) TextView mInteriorMapsLabel;
    @Bind(R.id.interior_maps_count) TextView mInteriorMapsCount;
    @Bind(R.id.tagView) HotLabelView hotLabelView;
    /**
     * The same drawable serves as both tag backgrounds passed to HotLabelView.
     */
    @BindDrawable(R.drawable.shape_building_tag_selected) Drawable tagDrawable;

    private String profileId;
    private LoadProfilePageTask loadTask;

    /**
     * Each argument may be null except id, which goes into the request link.
     */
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
        // Inflating first puts the loading indicator on screen while the task runs.
        View view = inflate(inflater, container, savedInstanceState);
        profileId = getArguments().getString(ARG_ID);
        loadTask = new LoadProfilePageTask();
        // THREAD_POOL_EXECUTOR keeps the load from waiting behind other AsyncTasks on the default
        // serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profileId);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask skips onPostExecute, so the answer is not applied to a view being
        // destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroyView();
    }

    private void showPage(final Page page) {
        // The header image loads only when the page has an image that is not empty; otherwise a
        // null URL skips loading.
        showHeader(page.image != null && !page.image.isEmpty() ? page.image.getValidUrl() : null, page.title);
        show(!TextUtils.isEmpty(page.subTitle), mSubTitleView);
        // The text is set even when the row is hidden; a null sub-title simply clears it.
        mSubTitleView.setText(page.subTitle);
        showDescription(page.content);

        showLinks(links(page));
        showLocation(page);

        final ArrayList<Link> interiorMaps = page.interiorMaps;
        boolean hasMaps = interiorMaps != null && !interiorMaps.isEmpty();
        // The section shows only with at least one map; three maps show the count "3", and a tap
        // passes the whole list on.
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

        showAttachments(page.attachments);

        boolean hasTags = page.tags != null && page.tags.length > 0;
        show(hasTags, mTagsLabel, hotLabelView);
        if (hasTags) {
            // White text and the tag drawable are passed for both arguments of each call, so tags
            // look the same in either state.
            hotLabelView.setChildViewTextColor(Color.WHITE, Color.WHITE)
                    .setChildViewBackground(tagDrawable, tagDrawable)
                    .setItemLayoutResId(R.layout.item_building_tag_material);
            hotLabelView.setTags(page.tags);
        }
        // Tracked only once the page has been shown, so failed loads send no event.
        trackViewProfile(page);
    }

    /**
     * The page's links, then its phone number and e-mail address as links of their own.
     */
    private static List<Link> links(Page page) {
        // A page with two links, a phone and an e-mail gives four rows in that order: the two
        // links, then one named by the number with URL "tel:" plus the number, then one named by
        // the address with "mailto:" plus the address.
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
        return links;
    }

    private static Link link(String name, String url) {
        Link link = new Link();
        link.name = name;
        link.url = url;
        return link;
    }

    @Override
    void openLink(Link link) {
        // Only http and https links open in the embedded browser, together with the profile id.
        // tel:, mailto: and any other scheme go to the system below.
        if (link.url.startsWith("http://") || link.url.startsWith("https://")) {
            EmbeddedBrowserActivity.start(getActivity(), link.name, link.url, profileId);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
            // When no installed app handles the URI, the tap does nothing; startActivity would
            // otherwise throw ActivityNotFoundException.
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
        // At least two values are needed; location [48.85, 2.35] gives the point "48.85,2.35".
        boolean hasPoint = location != null && location.length >= 2;
        boolean hasLocation = !TextUtils.isEmpty(page.locationName) || !TextUtils.isEmpty(page.address);
        // The section shows when the page has a name or an address. The map shows only when it has
        // coordinates, on its own test.
        show(hasLocation, mLocationLabel, mLocationLayout, mLocationSeparator);
        show(hasPoint, mMapView);
        boolean named = !TextUtils.isEmpty(page.locationName);
        // With no place name the address becomes the title and the second line is cleared, so the
        // address is not shown twice.
        mLocationTitle.setText(named ? page.locationName : page.address);
        mLocationAddress.setText(named ? page.address : null);
        // Without coordinates the point is "0,0", so the geo URI still works as a search on the
        // query.
        final String point = hasPoint ? location[0] + "," + location[1] : "0,0";
        // The query uses the address, or the place name when the address is empty. It is
        // URL-encoded so that spaces and commas survive in the URI.
        final String query = Uri.encode(TextUtils.isEmpty(page.address) ? String.valueOf(page.locationName) : page.address);
        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example "geo:48.85,2.35?q=" followed by the encoded address. The same app
                // check as in openLink applies.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + query));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    void viewAttachment(String path) {
        AttachmentViewerActivity.start(getActivity(), path, profileId);
    }

    /**
     * The directory values are whatever getInstance received and may be null.
     */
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
        /**
         * Kept as a field so onPostExecute can read the error message of the request made on the
         * background thread.
         */
        private FormRequestService service;

        @Override
        protected Page doInBackground(String... ids) {
            service = new FormRequestService(ConnectionService.HTTP_GET_METHOD,
                    Constants.getInstance().LOAD_PROFILE_PAGE_LINK.replace(Constants.ID_PARAMETER_KEY, ids[0]));
            // A null result means the request failed, and onPostExecute treats it as such.
            return service.call(Page.class);
        }

        @Override
        protected void onPostExecute(Page page) {
            // showError makes its own check that the fragment is attached, so this branch needs no
            // guard.
            if (page == null) {
                showError(service.getErrorMessage());
            } else if (isAdded() && mContent != null) {
                showPage(page);
            }
        }
    }

    /**
     * The profile page as the server sends it.
     */
    static class Page {
        /**
         * Jackson maps each field from the snake_case key in its annotation; a key the server
         * omits leaves the field null.
         */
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
