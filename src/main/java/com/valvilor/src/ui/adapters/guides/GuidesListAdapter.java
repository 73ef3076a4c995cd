/*
 * Fills one list row per Orientation with its name, formatted start date and day number, a short
 * location, its description, a remotely loaded picture and a selected overlay. getView reuses a
 * recycled row and its ViewHolder through the view tag, and formatGuideDate and getGuideState turn
 * raw strings into display text. A row click opens one of two dialogs, depending on whether the
 * orientation is selected. showDialog attaches that dialog to the GuidesFragment found by tag, and
 * trackViewGuide records an analytics event for the click.
 */
package com.valvilor.src.ui.adapters.guides;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.ui.fragments.GuidesFragment;
import com.valvilor.src.ui.fragments.dialogs.GuideMoreDetailsDialog;
import com.valvilor.src.ui.fragments.dialogs.GuideTracksDialog;
import com.makeramen.RoundedImageView;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GuidesListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, and getCount and getView read it on every call.
     */
    private ArrayList<Orientation> orientations;

    public GuidesListAdapter(Context context, ArrayList<Orientation> orientations) {
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.orientations = orientations;
    }

    @Override
    public int getCount() {
        return orientations.size();
    }

    @Override
    public Object getItem(int i) {
        return orientations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup viewGroup) {
        View rowView = oldView;
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its holder is stored as the
        // tag, so reuse skips the ButterKnife lookups.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.list_item_user_guide, viewGroup, false);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            // A recycled row still shows the previous orientation, so every field below is set on
            // each call, including the empty and hidden cases.
            viewHolder = (ViewHolder) rowView.getTag();
        }
        final Orientation orientation = orientations.get(position);

        Image image = orientation.getImage();

        String guidePictureUrl = "";
        if(image != null) {
            guidePictureUrl = image.getValidUrl();
        }

        // Turns text in the yyyy-MM-dd pattern into the MMM d, yyyy pattern, or into "" if it
        // cannot be parsed. The same string is passed to whichever dialog a click opens.
        final String dateFormatted = formatGuideDate(orientation.getStartDate());

        // An unparseable date yields an empty string, so there may be no day part
        String[] dateParts = dateFormatted.split(" ");
        // With the "MMM d, yyyy" shape, splitting on spaces gives three parts. The second part,
        // cut at its comma, is the day of the month.
        String startDateDay = dateParts.length > 1 ? dateParts[1].split(",")[0] : "";

        viewHolder.guideName.setText(orientation.getName());
        viewHolder.guideDate.setText(dateFormatted);
        viewHolder.dayDate.setText(startDateDay);
        // The location is cleared rather than skipped for an empty address, so a reused row keeps
        // none of the old text.
        if(!TextUtils.isEmpty(orientation.getAddress())) {
            viewHolder.guideLocation.setText(getGuideState(orientation.getAddress()));
        } else {
            viewHolder.guideLocation.setText("");
        }
        viewHolder.guideDescription.setText(orientation.getDescription());
        // The indicator is shown on every bind, and only the load's onSuccess callback hides it.
        viewHolder.avloadingIndicatorView.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(guidePictureUrl)) {

            // A final alias that the anonymous Callback can capture.
            final ViewHolder loadingHolder = viewHolder;

            // The same dimension is used for width and height, so the picture is resized to a
            // square.
            Picasso.with(context).load(guidePictureUrl).resizeDimen(
                    R.dimen.groups_photo_size, R.dimen.groups_photo_size).into(
                    viewHolder.guideImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            loadingHolder.avloadingIndicatorView.setVisibility(View.GONE);
                        }

                    @Override
                    public void onError() {

                    }
                });
        } else {
            // Cancels any load still pending for this recycled image view, so an earlier row's
            // picture cannot arrive here later, then clears the current image.
            Picasso.with(context).cancelRequest(viewHolder.guideImage);
            viewHolder.guideImage.setImageDrawable(null);
        }

        // A selected orientation shows both the overlay image and the check mark, and an
        // unselected one hides both.
        if(orientation.isSelected()) {
            viewHolder.guideAlphaImage.setVisibility(View.VISIBLE);
            viewHolder.guideCheckedImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.guideAlphaImage.setVisibility(View.GONE);
            viewHolder.guideCheckedImage.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a reused row captures this position's
        // orientation and date text, not the earlier one's.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unselected guide opens its details dialog and a selected one opens its tracks
                // dialog. Either way, the view is then tracked.
                if(!orientation.isSelected()) {
                    GuideMoreDetailsDialog guideMoreDetailsDialog
                            = GuideMoreDetailsDialog.newInstance(orientation, dateFormatted);
                    showDialog(guideMoreDetailsDialog);
                } else {
                    GuideTracksDialog guideTracksDialog
                            = GuideTracksDialog.newInstance(orientation, dateFormatted);
                    showDialog(guideTracksDialog);
                }
                trackViewGuide(orientation);
            }
        });
        return rowView;
    }

    private void showDialog(DialogFragment dialog) {
        // The cast requires the adapter to be built with a FragmentActivity context. The target
        // fragment is whatever is registered under GuidesFragment.TAG and is null if none is
        // found. The dialog is shown under its class name as the tag.
        FragmentActivity activity = (FragmentActivity) context;
        GuidesFragment guidesListFragment = (GuidesFragment)
                activity.getSupportFragmentManager().findFragmentByTag(GuidesFragment.TAG);

        dialog.setTargetFragment(guidesListFragment, 0);
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
    }

    /**
     * With three or more comma-separated parts this returns the second part, untrimmed, plus ", "
     * and the first two characters of the trimmed third part. For "A, B, CDxx" it returns " B,
     * CD". With fewer parts the address comes back unchanged. A trimmed third part shorter than
     * two characters is used whole.
     */
    private String getGuideState(String guideAddress) {
        String guideState = guideAddress;
        String[] guideTrimAddress = guideAddress.split(",");
        if(guideTrimAddress.length > 2) {
            guideState = guideTrimAddress[1] + ", "
                    + guideTrimAddress[2].trim().substring(0,
                    Math.min(2, guideTrimAddress[2].trim().length()));
        }

        return guideState;
    }

    private String formatGuideDate(String originalDate) {
        // New formatters are made on each call. Both use the default locale, so the month name in
        // the result follows the device language.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date guideActualDate;
        try {
            guideActualDate = originalFormat.parse(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        DateFormat targetFormat = new SimpleDateFormat("MMM d, yyyy");
        return targetFormat.format(guideActualDate);
    }

    /**
     * Called when a user selects and views a guide's detailed information
     *
     * @param orientation the orientation that was selected
     */
    private void trackViewGuide(Orientation orientation) {
        // Reports the click with the guide's fields. The flags record whether a picture URL and a
        // description are non-empty. Password Protected is always sent as false.
        Analytics.with(context).track("View Guide", new Properties()

                .putValue("Guide Name", orientation.getName())
                .putValue("Guide Date", orientation.getStartDate())
                .putValue("Guide ID", orientation.getId())
                .putValue("Guide Location", orientation.getAddress())
                .putValue("Has Picture", (
                        orientation.getImage() != null)
                        && !TextUtils.isEmpty(orientation.getImage().getValidUrl()))
                .putValue("Has Description", (!TextUtils.isEmpty(orientation.getDescription())))
                .putValue("# of Tracks Available", orientation.getTracks().size())
                .putValue("Password Protected", false));
    }

    /**
     * Caches the row's views. ButterKnife fills the annotated fields once in the constructor, so
     * getView can set them without further lookups.
     */
    public class ViewHolder {

        @Bind(R.id.guide_image_view) RoundedImageView guideImage;
        @Bind(R.id.avloadingIndicatorView) AVLoadingIndicatorView avloadingIndicatorView;
        @Bind(R.id.guide_alpha_image_view) RoundedImageView guideAlphaImage;
        @Bind(R.id.guide_checked_image_view) ImageView guideCheckedImage;
        @Bind(R.id.guide_name_text_view) TextView guideName;
        @Bind(R.id.calendar_day_date) TextView dayDate;
        @Bind(R.id.guide_date_text_view) TextView guideDate;
        @Bind(R.id.guide_location_text_view) TextView guideLocation;
        @Bind(R.id.guide_description_text_view) TextView guideDescription;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
