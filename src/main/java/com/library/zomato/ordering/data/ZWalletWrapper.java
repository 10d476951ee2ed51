package com.library.zomato.ordering.data;

/**
 * What the server's wallet element parses into (XMLParser.parse_zwallet).
 */
public class ZWalletWrapper {

    private ZWallet zomatowallet;

    public ZWallet getZomatowallet() {
        return zomatowallet;
    }

    public void setZomatowallet(ZWallet zomatowallet) {
        this.zomatowallet = zomatowallet;
    }
}
