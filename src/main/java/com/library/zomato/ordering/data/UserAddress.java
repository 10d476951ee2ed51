/*
 * Serializable bean for one delivery address, so it can travel in intents or bundles; JsonParser
 * fills it from the store reply. Text fields start empty rather than null, and the subzone fields
 * and the delivery flag are write-only in this class.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A delivery address of the user, as the server stores it.
 */
public class UserAddress implements Serializable {

    private int id;
    /**
     * Stays empty until set; setAddressText with null stores null.
     */
    private String addressText = "";
    private String alias = "";
    private String specialInstructions = "";
    private int deliverySubzoneId;
    private String deliverySubzoneName = "";
    /**
     * False until set; JsonParser sets it true for each address it reads.
     */
    private boolean restaurantDelivers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public void setDeliverySubzoneId(int deliverySubzoneId) {
        this.deliverySubzoneId = deliverySubzoneId;
    }

    public void setDeliverySubzoneName(String deliverySubzoneName) {
        this.deliverySubzoneName = deliverySubzoneName;
    }

    public void setRestaurantDelivers(boolean restaurantDelivers) {
        this.restaurantDelivers = restaurantDelivers;
    }
}
