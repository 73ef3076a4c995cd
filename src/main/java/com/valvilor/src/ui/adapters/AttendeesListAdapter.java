/*
 * Shows event attendees, each row with a photo loaded by Picasso, a name with the current search
 * text highlighted, and a count of mutual friends. Rows come from the subscriber list given to the
 * constructor, and the highlight color is read once there. setQueryToken changes the text
 * highlighted in rows drawn after it; nothing here redraws the list.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AttendeesListAdapter extends ArrayAdapter<Subscriber>{

    /**
     * Search text to highlight in names; it is null until setQueryToken is called.
     */
    private String queryToken;
    private Context context;
    private int highlightColor;

    public AttendeesListAdapter(Context context, List<Subscriber> objects) {
        // The subscriber list is handed to ArrayAdapter, so getItem and getCount come from there.
        super(context, R.layout.list_item_attendee, R.id.event_attend_name, objects);

        this.context = context;

        Resources resources = context.getResources();
        highlightColor = resources.getColor(R.color.text_background_highlight);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View root = convertView;

        if (root == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = inflater.inflate(R.layout.list_item_attendee, parent, false);
        }

        ImageView eventAttendPhotoView = root.findViewById(R.id.event_attend_photo);
        TextView eventAttendNameView = root.findViewById(R.id.event_attend_name);

        TextView mutualFriendsView = root.findViewById(R.id.mutual_friend_numbers);

        Subscriber subscriber = getItem(position);
        int mutualFriendsNumber = subscriber.getMutualFriendsNumber();
        Image image = subscriber.getImage();
        // The app's secondary color is read from ColorsPicker on every call, so the mutual-friends
        // text follows the current theme.
        int secondaryColor = ColorsPicker.getInstance().getSecondaryAppColor();

        // A recycled row may still be loading the photo of an earlier subscriber. Cancelling that
        // load and clearing the image keeps that photo off this row, and the photo stays blank
        // when there is no URL.
        Picasso.with(context).cancelRequest(eventAttendPhotoView);
        eventAttendPhotoView.setImageResource(R.color.transparent);

        if (image != null){
            String imageUrl = image.getValidUrl();
            if (!TextUtils.isEmpty(imageUrl)){
                // The image is resized to the attendee photo dimensions and fitted inside them
                // without cropping.
                Picasso.with(context)
                        .load(imageUrl)
                        .resizeDimen(R.dimen.subscriber_attendee_photo_width, R.dimen.subscriber_attendee_photo_height)
                        .centerInside()
                        .into(eventAttendPhotoView);
            }
        }

        // When the count is zero or less the view is INVISIBLE, so it keeps its space and rows
        // keep the same layout.
        if (mutualFriendsNumber > 0){
            String friends = context.getString(R.string.attendee_mutual_friends, mutualFriendsNumber);

            mutualFriendsView.setText(friends);
            mutualFriendsView.setVisibility(View.VISIBLE);
            mutualFriendsView.setTextColor(secondaryColor);
        }
        else {
            mutualFriendsView.setVisibility(View.INVISIBLE);
        }

        linkAttendeePhotoWithFacebook(eventAttendPhotoView, subscriber.getFacebookId());

        // The full name is set through highlightText together with the current token and highlight
        // color.
        UIUtils.highlightText(eventAttendNameView, subscriber.getFullName(), queryToken, highlightColor);

        return root;
    }

    private void linkAttendeePhotoWithFacebook(ImageView attendeePhoto, String facebookId) {
        attendeePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public String getQueryToken() {
        return queryToken;
    }

    public void setQueryToken(String queryToken) {
        this.queryToken = queryToken;
    }


}
