// Stand-in for the data kit's ZPromo (not served): a restaurant promo (offer).
package com.zomato.zdatakit.restaurantModals;

import java.io.Serializable;

public class ZPromo implements Serializable {

    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
