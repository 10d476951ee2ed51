// Stand-in for the data kit's Restaurant (not served): the restaurant model.
package com.zomato.zdatakit.restaurantModals;

import java.io.Serializable;
import java.util.ArrayList;

public class Restaurant implements Serializable {

    private int id;
    private String name;
    private boolean tableBooking;
    private ArrayList<ZEvent> events = new ArrayList<>();
    private ArrayList<ZPromo> promos = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasTableBooking() {
        return tableBooking;
    }

    public void setTableBooking(boolean tableBooking) {
        this.tableBooking = tableBooking;
    }

    public ArrayList<ZEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<ZEvent> events) {
        this.events = events;
    }

    public ArrayList<ZPromo> getPromos() {
        return promos;
    }

    public void setPromos(ArrayList<ZPromo> promos) {
        this.promos = promos;
    }
}
