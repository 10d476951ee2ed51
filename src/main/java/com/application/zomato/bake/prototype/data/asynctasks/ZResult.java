package com.application.zomato.bake.prototype.data.asynctasks;

/**
 * What a task hands back: a parsed model, a list, a status string or error messages.
 */
public class ZResult {

    private Object data;

    public ZResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
