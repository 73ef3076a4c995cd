package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A ticket order of one event: the ticket types on sale (GET events/{id}/order/new) or, once
 * reserved, with the tickets held for the user. status becomes "paid" when the payment went
 * through.
 */
public class Order {

    private String status;

    @JsonProperty("total_price")
    @SerializedName("total_price")
    private double totalPrice;

    /**
     * Minutes the reserved tickets are held; 0 for no limit.
     */
    @JsonProperty("reservation_period")
    @SerializedName("reservation_period")
    private int reservationPeriod;

    @JsonProperty("event_disclaimer")
    @SerializedName("event_disclaimer")
    private String eventDisclaimer;

    @JsonProperty("stripe_publishable_key")
    @SerializedName("stripe_publishable_key")
    private String stripePublishableKey;

    @JsonProperty("ticket_types")
    @SerializedName("ticket_types")
    private List<TicketType> ticketTypes;

    public Order() {
    }

    public String getStatus() {
        return status;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getReservationPeriod() {
        return reservationPeriod;
    }

    public String getEventDisclaimer() {
        return eventDisclaimer;
    }

    public String getStripePublishableKey() {
        return stripePublishableKey;
    }

    public List<TicketType> getTicketTypes() {
        return ticketTypes;
    }
}
