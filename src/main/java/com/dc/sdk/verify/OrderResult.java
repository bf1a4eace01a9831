package com.dc.sdk.verify;

/**
 * The DC server's order answer: the order id, or the full pay params as JSON for a zero price.
 */
public class OrderResult {
    private final String data;

    public OrderResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
