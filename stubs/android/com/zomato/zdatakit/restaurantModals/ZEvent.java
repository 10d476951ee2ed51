// Stand-in for the data kit's ZEvent (not served): a restaurant event.
package com.zomato.zdatakit.restaurantModals;

import java.io.Serializable;
import java.util.ArrayList;

public class ZEvent implements Serializable {

    private int id;
    private String title;
    private String description;
    private String date;
    private String time;
    private String link;
    private ArrayList<ZPhotoDetails> photos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ArrayList<ZPhotoDetails> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<ZPhotoDetails> photos) {
        this.photos = photos;
    }
}
