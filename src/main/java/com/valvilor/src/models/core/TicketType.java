/*
 * Read-only ticket-type record filled by Jackson from JSON: price, fee, total, stock, per-purchase
 * limit, flags for extra buyer data, and a list of TicketMini entries. It has getters only and is
 * not parcelled.
 */
package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TicketType {

    @JsonProperty("_id")
    private String id;

    private String name;

    private double price;

    private int quantity;

    /**
     * Boxed so a missing or null JSON value stays null, distinct from 0; callers must check for
     * null before unboxing.
     */
    @JsonProperty("quantity_left")
    private Integer quantityLeft;

    private String availability;

    private String description;

    @JsonProperty("disclaimer_text")
    private String disclaimerText;

    private int fee;

    /**
     * Read straight from "total_price"; it is not computed here from price and fee.
     */
    @JsonProperty("total_price")
    private double totalPrice;

    @JsonProperty("collect_ticket_bearer_info")
    private boolean collectTicketBearerInfo;

    @JsonProperty("has_registration_questions")
    private boolean hasRegistrationQuestions;

    /**
     * Also boxed, so null means the JSON gave no limit; unboxing null throws.
     */
    @JsonProperty("max_tickets_can_purchased")
    private Integer maxTicketsToPurchase;

    private List<TicketMini> tickets;

    public TicketType() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public Integer getQuantityLeft() {
        return quantityLeft;
    }

    public String getAvailability() {
        return availability;
    }

    public String getDescription() {
        return description;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public Integer getMaxTicketsToPurchase() {
        return maxTicketsToPurchase;
    }

    public int getFee() {
        return fee;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public boolean isCollectTicketBearerInfo() {
        return collectTicketBearerInfo;
    }

    public boolean hasRegistrationQuestions() {
        return hasRegistrationQuestions;
    }

    public List<TicketMini> getTickets() {
        return tickets;
    }
}
