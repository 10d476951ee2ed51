package com.application.zomato.bake.prototype.data.asynctasks;

/**
 * A failed task: the HTTP status, or -1 when there was no usable answer.
 */
public class ZError {

    private int code;

    public ZError(int code) {
        this.code = code;
    }
}
