/*
 * Carries the booking settings that ConfigParser reads from a config reply. The opening and
 * closing times stay as the server's text, and the four counts are ints parsed from their
 * elements. An element missing from the reply leaves its field at Java's default: null for the
 * times and 0 for the counts. So a 0 here can mean either that the value was not sent or that it
 * was sent as 0.
 */
package com.zomato.android.book.models;

/**
 * A restaurant's booking settings: opening times (HH:mm:ss), slot length, party sizes and how
 * many days ahead a table can be booked.
 */
public class ConfigResponse {

    private String opens;
    private String closes;
    private int slotMinutes;
    private int minPartySize;
    private int maxPartySize;
    private int maxDaysAhead;

    public String getOpens() {
        return opens;
    }

    public void setOpens(String opens) {
        this.opens = opens;
    }

    public String getCloses() {
        return closes;
    }

    public void setCloses(String closes) {
        this.closes = closes;
    }

    public int getSlotMinutes() {
        return slotMinutes;
    }

    public void setSlotMinutes(int slotMinutes) {
        this.slotMinutes = slotMinutes;
    }

    public int getMinPartySize() {
        return minPartySize;
    }

    public void setMinPartySize(int minPartySize) {
        this.minPartySize = minPartySize;
    }

    public int getMaxPartySize() {
        return maxPartySize;
    }

    public void setMaxPartySize(int maxPartySize) {
        this.maxPartySize = maxPartySize;
    }

    public int getMaxDaysAhead() {
        return maxDaysAhead;
    }

    public void setMaxDaysAhead(int maxDaysAhead) {
        this.maxDaysAhead = maxDaysAhead;
    }
}
