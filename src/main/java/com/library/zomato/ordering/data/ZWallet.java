package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * An external wallet: a linked one has a positive id; a wallet type offered for linking has none.
 */
public class ZWallet implements Serializable {

    private int walletId;
    private String type = "";
    private String displayText = "";
    private String imageUrl = "";

    public int getWalletId() {
        return walletId;
    }

    public void setWalletId(int walletId) {
        this.walletId = walletId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
