/*
 * Groups outlets under a country name; the list starts empty and the getter hands out that same
 * list, so callers fill it in place.
 */
package com.application.zomato.bake.prototype.data.models.outlet;

import java.util.ArrayList;

/**
 * A country and the restaurant's outlets in it.
 */
public class Country {

    private String name;
    private ArrayList<Outlet> outlets = new ArrayList<>();

    public Country(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Outlet> getOutlets() {
        return outlets;
    }
}
