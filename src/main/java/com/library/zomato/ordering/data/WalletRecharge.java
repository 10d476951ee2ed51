package com.library.zomato.ordering.data;

/**
 * The server's reply to a wallet recharge: the payment provider's checkout page and the URL it
 * returns to, or a failure (with a request to reauthorise the wallet).
 */
public class WalletRecharge {

    private String status;
    private String message;
    private boolean reauthorize;
    private String checkoutUrl;
    private String responseUrl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isReauthorize() {
        return reauthorize;
    }

    public void setReauthorize(boolean reauthorize) {
        this.reauthorize = reauthorize;
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public void setCheckoutUrl(String checkoutUrl) {
        this.checkoutUrl = checkoutUrl;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }
}
