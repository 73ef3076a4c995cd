/*
 * Shows one purchased ticket from an Event and a Ticket that newInstance places in the fragment
 * arguments. onCreateView reads both back, fills the event panel (name, start time, place, image)
 * and the ticket panel, then draws the ticket's code as a QR bitmap through qrBitmap. The guest
 * shown is the bearer when one was named, otherwise the buyer. A missing event or ticket leaves
 * its panel as inflated.
 */
package com.valvilor.src.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Ticket;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One bought ticket: the event, the guest (the bearer when the ticket type collected one, else
 * the buyer), the type and price, and the ticket's code drawn as a QR code for the door, with the
 * ticket number under it for reading out.
 */
public class BoughtTicketFragment extends Fragment {

    private static final String ARG_EVENT = "event";
    private static final String ARG_TICKET = "ticket";
    /**
     * Requested width and height, in pixels, of the square QR image passed to the encoder.
     */
    private static final int QR_SIZE_PX = 480;

    TextView mEventTitle;
    TextView mEventTime;
    TextView mEventPlace;
    ImageView mEventImage;
    TextView mGuestName;
    TextView mGuestEmail;
    TextView mTicketType;
    TextView mTicketPrice;
    ImageView mTicketQr;
    TextView mTicketId;

    /**
     * Parcels both objects into the argument Bundle so they come back when the fragment is
     * recreated; either may be null, and onCreateView then skips its panel.
     */
    public static BoughtTicketFragment newInstance(Event event, Ticket ticket) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, event);
        args.putParcelable(ARG_TICKET, ticket);
        BoughtTicketFragment fragment = new BoughtTicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bought_ticket, container, false);
        ButterKnife.bind(this, view);
        Event event = getArguments().getParcelable(ARG_EVENT);
        Ticket ticket = getArguments().getParcelable(ARG_TICKET);
        if (event != null) {
            mEventTitle.setText(event.getName());
            mEventTime.setText(formatTime(event.getStartTime()));
            mEventPlace.setText(event.getPlace() != null ? event.getPlace().getName() : "");
            if (event.getImage() != null) {
                UIUtils.loadHTTPImageUrl(getActivity(), mEventImage, event.getImage().getValidUrl());
            }
        }
        if (ticket != null) {
            // The bearer is chosen by name alone, so when a bearer name exists the bearer's email
            // is shown too, even if that email is empty.
            boolean hasBearer = !TextUtils.isEmpty(ticket.getBearerFullName());
            mGuestName.setText(hasBearer ? ticket.getBearerFullName() : ticket.getBuyerFullName());
            mGuestEmail.setText(hasBearer ? ticket.getBearerEmail() : ticket.getBuyerEmail());
            mTicketType.setText(ticket.getTicketType());
            mTicketPrice.setText(getString(R.string.us_dollar_sign) + UIUtils.formatPrice(ticket.getSoldPrice()));
            mTicketId.setText(ticket.getTicketNumber());
            // Encodes the server's QR text when present and falls back to the ticket number
            // otherwise, so a ticket without QR text still gets an image.
            String code = TextUtils.isEmpty(ticket.getQrCode()) ? ticket.getTicketNumber() : ticket.getQrCode();
            mTicketQr.setImageBitmap(qrBitmap(code));
            // A revoked ticket keeps its code on screen, faded to 20% opacity.
            if (ticket.isRevoked()) {
                mTicketQr.setAlpha(0.2f);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Parses the ISO 8601 start time and prints it with US names as weekday, full month, day, year
     * and 12-hour time, with AM/PM directly after the minutes; a null or unparseable value, or any
     * other exception, yields an empty string.
     */
    private static String formatTime(String isoTime) {
        try {
            return new SimpleDateFormat("EEE, MMMM d, yyyy h:mma", Locale.US)
                    .format(ISO8601.toCalendar(isoTime).getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The code as a black-on-white QR bitmap; null (no image) for an empty code.
     */
    static Bitmap qrBitmap(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        try {
            // The encoder can throw WriterException for text it cannot fit; that case returns
            // null, like an empty code, and the image stays blank.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_SIZE_PX, QR_SIZE_PX);
            // The bit matrix is copied into a row-major ARGB array: at a width of 480, module
            // (x=3, y=2) lands at index 2*480+3 = 963, black when set and white otherwise.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
