/*
 * Shows one event as a card. Construction inflates a fixed layout, applies an optional margin
 * attribute to the inner card, binds the child views and tints the action button. Callers then
 * fill the card through its setters. Label, address and date hide their views when empty, and
 * pictures load through Picasso after any pending request for the same image view is cancelled. Up
 * to three subscriber faces are shown, with a "+N" count for the rest. Clicks on the card area or
 * the action button go to the single ClickListener, if one is set.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.utils.SkinUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EventCardView extends FrameLayout {

    /**
     * setFaceIcons indexes faceViewArray from 0 to MAX_FACES - 1, so this value must not exceed
     * the three bound face views.
     */
    private static final int MAX_FACES = 3;

    @Bind(R.id.event_picture) ImageView pictureIv;
    @Bind(R.id.top_label) TextView topLabelTv;
    @Bind(R.id.title) TextView titleTv;
    @Bind(R.id.address) TextView addressTv;
    @Bind(R.id.date) TextView dateTv;
    @Bind(R.id.action_btn) Button actionBtn;
    @Bind(R.id.more_faces_tv) TextView moreFacesTv;
    @Bind({
            R.id.face_view1,
            R.id.face_view2,
            R.id.face_view3}) ImageView[] faceViewArray;

    private ClickListener clickListener;

    public EventCardView(Context context) {
        this(context, null);
    }

    public EventCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_event_card, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EventCardView, 0, 0);

        // Index 0 of the EventCardView styleable is read as a dimension, with -1 marking it absent
        // so that the layout's own margins are left alone.
        int cardMargins = a.getDimensionPixelSize(0, -1);
        if (cardMargins != -1) {
            CardView cardView = findViewById(R.id.card_view);
            // The params object is changed in place; since this runs during construction, the
            // first measure picks up the same margin on all four sides.
            FrameLayout.LayoutParams lp = (LayoutParams) cardView.getLayoutParams();
            lp.leftMargin = cardMargins;
            lp.topMargin = cardMargins;
            lp.rightMargin = cardMargins;
            lp.bottomMargin = cardMargins;
        }
        a.recycle();

        // In the layout editor, binding and skin lookup are skipped, so the bound fields stay null
        // there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            // The tint set up here depends on the button's activated state, which
            // highlightActionBtn toggles.
            SkinUtil.applyActivateableBackgroundTintSkin(actionBtn, SkinUtil.getColor(SkinUtil.PRIMARY), Color.WHITE);
        }
    }

    @OnClick(R.id.card_clickable_area)
    void onCardClick() {
        // Clicks are ignored while no listener is set.
        if (clickListener != null) {
            clickListener.onCardClick();
        }
    }

    @OnClick(R.id.action_btn)
    void onActionBtnClick() {
        if (clickListener != null) {
            clickListener.onActionBtnClick();
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLabel(String label) {
        topLabelTv.setText(label);
        topLabelTv.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setLocation(String address) {
        addressTv.setText(address);
        addressTv.setVisibility(TextUtils.isEmpty(address) ? GONE : VISIBLE);
    }

    public void setDate(String date) {
        dateTv.setText(date);
        dateTv.setVisibility(TextUtils.isEmpty(date) ? GONE : VISIBLE);
    }

    public void setActionBtnText(String name) {
        actionBtn.setText(name);
    }

    public void highlightActionBtn(boolean highlight) {
        actionBtn.setActivated(highlight);
    }

    public void highlightTitle(boolean highlight) {
        // A resource id of 0 means no drawable, so an unhighlighted title drops the icon.
        int iconId = highlight ? R.drawable.icon_verified : 0;
        titleTv.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    public void setPicture(String url) {
        // Any in-flight load is cancelled and the old drawable cleared, so a reused card never
        // shows a previous picture, whether the new URL is empty or still loading.
        Picasso.with(getContext()).cancelRequest(pictureIv);
        pictureIv.setImageDrawable(null);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).into(pictureIv);
        }
    }

    public void setPicture(Image image) {
        Picasso picasso = Picasso.with(getContext());
        picasso.cancelRequest(pictureIv);

        pictureIv.setImageDrawable(null);

        if (image != null) {
            String url = image.getValidUrl();
            if (!TextUtils.isEmpty(url)) {
                picasso.load(url).into(pictureIv, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    public void setFaceIcons(List<Subscriber> subscribers) {
        Picasso picasso = Picasso.with(getContext());

        // A null list is treated as empty, which hides all face slots.
        if (subscribers == null) {
            subscribers = new ArrayList<>();
        }

        final int subscribersCount = subscribers.size();

        // Each slot is reset first and is visible only if subscriber i exists. For example, with 2
        // subscribers slots 0 and 1 are shown and slot 2 is gone. A subscriber without an image
        // keeps a visible but blank slot.
        for (int i = 0; i < MAX_FACES; i++) {
            picasso.cancelRequest(faceViewArray[i]);

            faceViewArray[i].setImageDrawable(null);
            if (subscribersCount > i) {
                faceViewArray[i].setVisibility(VISIBLE);

                Image attendeePhoto = subscribers.get(i).getImage();
                if (attendeePhoto != null) {
                    picasso
                            .load(attendeePhoto.getValidUrl())
                            .resizeDimen(R.dimen.face_view_size, R.dimen.face_view_size)
                            .centerInside()
                            .into(faceViewArray[i]);
                }
            } else {
                faceViewArray[i].setVisibility(GONE);
            }
        }
    }

    public void setAllFacesCount(int count) {
        // For example, a count of 5 shows "+2", while a count of 3 or fewer clears the text; the
        // view's visibility is not changed.
        int moreFaces = count - MAX_FACES;
        if (moreFaces > 0) {
            moreFacesTv.setText("+" + moreFaces);
        } else {
            moreFacesTv.setText("");
        }
    }

    public interface ClickListener {
        void onCardClick();
        void onActionBtnClick();
    }
}
