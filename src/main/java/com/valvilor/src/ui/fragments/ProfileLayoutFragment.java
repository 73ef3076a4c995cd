/*
 * Owns the views of the shared page layout and the life cycle of its embedded map, and gives
 * subclasses helpers that fill the page once their data arrives. A subclass calls inflate from
 * onCreateView, which binds the fields and leaves only the loading indicator showing. It then
 * calls showHeader, which swaps the indicator for the content, or showError, which only hides the
 * indicator and toasts. The section helpers switch each section on or off with show and send taps
 * back through openLink and viewAttachment. The life-cycle overrides pass the fragment's resume,
 * pause and view destruction on to the MapView.
 */
package com.valvilor.src.ui.fragments;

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
import com.valvilor.src.models.core.Attachment;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.ui.adapters.AttachmentsAdapter;
import com.valvilor.src.utils.AttachmentUtils;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

/**
 * The profile-page layout (fragment_profile_page) shared by ProfilePageFragment and
 * AnnouncementFragment: picture over a dimmed copy of it, title, the HTML description, links, place
 * and attachments. A section without content is hidden with its separator. The subclasses' view
 * binders fill these fields, so they stay non-private.
 */
abstract class ProfileLayoutFragment extends Fragment {

    /**
     * Bound in inflate and read by the show helpers, so inflate must run before any of them.
     */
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
    View mLocationLayout;
    TextView mLocationTitle;
    TextView mLocationAddress;
    View mInteriorMapsLayout;
    TextView mAttachmentsLabel;
    GridView mAttachmentsGrid;
    TextView mTagsLabel;
    View mDescSeparator;
    View mLinksSeparator;
    View mInteriorMapsSeparator;
    View mLocationSeparator;
    View mAttachmentsSeparator;
    ProgressBar mProgressBar;
    /**
     * Stays hidden until showHeader. Late callbacks check it for null to learn whether the view is
     * still bound.
     */
    View mContent;

    /**
     * Opens a tapped link row.
     */
    abstract void openLink(Link link);

    /**
     * Shows a downloaded attachment.
     */
    abstract void viewAttachment(String path);

    /**
     * Inflates and binds the layout; the loading indicator shows until the content is there.
     */
    View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_page, container, false);
        ButterKnife.bind(this, view);
        // A MapView needs onCreate with the saved state before its other calls; onResume, onPause
        // and onDestroyView below pass on the rest.
        mMapView.onCreate(savedInstanceState);
        // Only the indicator shows until the data is there, so empty sections never flash on
        // screen.
        mContent.setVisibility(View.GONE);
        avloadingIndicatorView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map pauses before the fragment does, the mirror of onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed while its view still exists, and the fields are unbound only
        // afterwards.
        mMapView.onDestroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    void showError(String message) {
        // An answer can arrive after the fragment has left its activity or lost its view. Touching
        // views or getString then would fail, so the error is dropped.
        if (isAdded() && mContent != null) {
            avloadingIndicatorView.setVisibility(View.GONE);
            // A null or empty message falls back to the generic load error. The content stays
            // hidden, so the screen is left blank.
            Toast.makeText(getActivity(), TextUtils.isEmpty(message) ? getString(R.string.error_load_data) : message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    void showHeader(String imageUrl, String title) {
        avloadingIndicatorView.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        // With no image URL both image views keep what the layout gives them.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getActivity()).load(imageUrl).into(mAvatarImageView);
            // The same URL is loaded twice: as-is for the avatar, and fitted and center-cropped to
            // fill the backdrop.
            Picasso.with(getActivity()).load(imageUrl).fit().centerCrop().into(mBlurredImageView);
        }
        mTitleView.setText(title);
    }

    void showDescription(String html) {
        boolean hasDescription = !TextUtils.isEmpty(html);
        show(hasDescription, mDescView, mDescSeparator);
        if (hasDescription) {
            mDescView.setText(Html.fromHtml(html));
            // Without LinkMovementMethod the anchors from the HTML would render but not react to
            // taps.
            mDescView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    void showLinks(List<Link> links) {
        // A null or empty list hides the label, the container and the separator, and the loop
        // below adds nothing.
        show(links != null && !links.isEmpty(), mLinksLabel, mLinksLayout, mLinksSeparator);
        // Old rows are cleared, so a second call replaces the links instead of appending to them.
        mLinksLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; links != null && i < links.size(); i++) {
            final Link link = links.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.list_item_profile_link, mLinksLayout, false);
            // A link without a name shows its URL; a phone link built as ("123", "tel:123") shows
            // "123".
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

    /**
     * A tapped attachment is downloaded, then shown by viewAttachment.
     */
    void showAttachments(final List<Attachment> attachments) {
        boolean hasAttachments = attachments != null && !attachments.isEmpty();
        show(hasAttachments, mAttachmentsLabel, mAttachmentsGrid, mAttachmentsSeparator);
        if (hasAttachments) {
            mAttachmentsGrid.setAdapter(new AttachmentsAdapter(getActivity(), attachments));
            mAttachmentsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bar stays up until the download callback runs.
                    mProgressBar.setVisibility(View.VISIBLE);
                    AttachmentUtils.loadFile(getActivity(), attachments.get(position).getUrl(), new AttachmentUtils.FileLoadedCallback() {
                        @Override
                        public void onFileLoaded(String path) {
                            // The download may finish after the fragment has left the screen or
                            // lost its view.
                            if (!isAdded() || mProgressBar == null) {
                                return;
                            }
                            mProgressBar.setVisibility(View.GONE);
                            // An empty path means the download failed.
                            if (TextUtils.isEmpty(path)) {
                                Toast.makeText(getActivity(), R.string.toast_failed_to_load_attachment, Toast.LENGTH_SHORT).show();
                            } else {
                                viewAttachment(path);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets every given view to the same state; show(false, label, grid, separator) hides all
     * three.
     */
    static void show(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
