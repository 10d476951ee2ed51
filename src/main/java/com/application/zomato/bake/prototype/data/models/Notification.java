package com.application.zomato.bake.prototype.data.models;

/**
 * One notification sent to the app's users. action says what a tap opens: "event" or "offer"
 * (entityId names it), "url" (url), or nothing.
 */
public class Notification {

    private int id;
    private String title;
    private String message;
    private String time;
    private String action;
    private int entityId;
    private String url;

    public Notification(int id, String title, String message, String time, String action, int entityId, String url) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.time = time;
        this.action = action;
        this.entityId = entityId;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getUrl() {
        return url;
    }
}
