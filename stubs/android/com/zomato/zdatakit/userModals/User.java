// Stand-in for the data kit's User (not served): a signed-in user.
package com.zomato.zdatakit.userModals;

import java.io.Serializable;

public class User implements Serializable {

    private int id;
    private String name;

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
}
