package com.drabefen.fastmeetingcloud.domain;

/**
 * The cloud's product-expiry reminder (POST /security/productservice/remind): whether the user
 * should be reminded, and the text to show.
 */
public class ProductInfo {
    private boolean remind;
    private String content;

    public boolean isRemind() {
        return remind;
    }

    public String getContent() {
        return content;
    }
}
