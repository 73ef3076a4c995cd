/*
 * Read-only ticket record filled by Jackson from JSON, then passed between components as a Parcel.
 * It exposes getters only, so values come either from deserialization or from the Parcel
 * constructor. writeToParcel and readParcel both handle all twelve fields in the same order, so a
 * field added to one must be added at the same position in the other.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * represents a ticket for an event
 */
public class Ticket implements Parcelable {

    /**
     * Annotated fields take their JSON key from the annotation, for example "_id" fills id.
     */
    @JsonProperty("_id")
    private String id;

    /**
     * Kept as a double and parcelled with writeDouble, so the value is not rounded.
     */
    @JsonProperty("sold_price")
    private double soldPrice;

    /**
     * No annotation, so the property name itself is used as the key.
     */
    private boolean revoked;

    @JsonProperty("ticket_number")
    private String ticketNumber;

    @JsonProperty("ticket_type")
    private String ticketType;

    @JsonProperty("disclaimer_text")
    private String disclaimerText;

    @JsonProperty("qr_code")
    private String qrCode;

    @JsonProperty("buyer_full_name")
    private String buyerFullName;

    @JsonProperty("buyer_email")
    private String buyerEmail;

    @JsonProperty("bearer_full_name")
    private String bearerFullName;

    @JsonProperty("bearer_email")
    private String bearerEmail;

    @JsonProperty("pdf_url")
    private String pdfUrl;

    public Ticket() {
    }

    public String getId() {
        return id;
    }

    public double getSoldPrice() {
        return soldPrice;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getBuyerFullName() {
        return buyerFullName;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getBearerFullName() {
        return bearerFullName;
    }

    public String getBearerEmail() {
        return bearerEmail;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    /**
     * Used only by CREATOR to rebuild a ticket.
     */
    public Ticket(Parcel in) {
        readParcel(in);
    }

    private void readParcel(Parcel in) {
        this.id = in.readString();
        this.soldPrice = in.readDouble();
        // Only 1 reads back as true, matching the 1 or 0 written in writeToParcel.
        this.revoked = in.readInt() == 1 ? true : false;
        this.ticketNumber = in.readString();
        this.ticketType = in.readString();
        this.disclaimerText = in.readString();
        this.qrCode = in.readString();
        this.buyerFullName = in.readString();
        this.buyerEmail = in.readString();
        this.bearerFullName = in.readString();
        this.bearerEmail = in.readString();
        this.pdfUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.soldPrice);
        // Boolean written as 1 or 0 because Parcel writes it as an int here.
        dest.writeInt(this.revoked ? 1 : 0);
        dest.writeString(this.ticketNumber);
        dest.writeString(this.ticketType);
        dest.writeString(this.disclaimerText);
        dest.writeString(this.qrCode);
        dest.writeString(this.buyerFullName);
        dest.writeString(this.buyerEmail);
        dest.writeString(this.bearerFullName);
        dest.writeString(this.bearerEmail);
        dest.writeString(this.pdfUrl);
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
