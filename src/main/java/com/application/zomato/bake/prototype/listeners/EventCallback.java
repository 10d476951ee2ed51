/*
 * Single-method callback that hands a listener one untyped object when something happens.
 */
package com.application.zomato.bake.prototype.listeners;

public interface EventCallback {

    void onEvent(Object object);
}
