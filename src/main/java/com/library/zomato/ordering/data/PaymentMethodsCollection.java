package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * The payment methods offered for an order; tells the card screen whether the card vault is to
 * receive the CVV with a new card.
 */
public class PaymentMethodsCollection implements Serializable {

    private boolean sendVerificationValue;

    public PaymentMethodsCollection(boolean sendVerificationValue) {
        this.sendVerificationValue = sendVerificationValue;
    }

    public boolean sendVerificationValue() {
        return sendVerificationValue;
    }
}
