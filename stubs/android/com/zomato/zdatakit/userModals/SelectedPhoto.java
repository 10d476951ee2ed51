// Stand-in for the data kit's picked-photo model (not served): an entry of the photo picker's selection, sent in intents.
package com.zomato.zdatakit.userModals;

import java.io.Serializable;

public class SelectedPhoto implements Serializable {

    private String imagePath;

    public SelectedPhoto(String imagePath) {
        this.imagePath = imagePath;
    }
}
