package com.application.zomato.bake.prototype.data.models.outlet;

import java.util.ArrayList;

/**
 * The server's outlet list, grouped by country.
 */
public class OutletResponse {

    private ArrayList<Country> countries = new ArrayList<>();

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
