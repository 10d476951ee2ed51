/*
 * Holds one outlet's id, name and address, fixed at construction; the getters only read them back.
 */
package com.application.zomato.bake.prototype.data.models.outlet;

/**
 * One outlet of the restaurant.
 */
public class Outlet {

    private int id;
    private String name;
    private String address;

    /**
     * No checks are made: a null name or address is kept as given.
     */
    public Outlet(int id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
