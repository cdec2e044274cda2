/*
 * Holds one in-app product's listing in a single shape, copied from one of three sources: Play
 * Billing SkuDetails, the trivialdrives helper SkuDetails, or a Huawei IAP SkuDetail. Each
 * constructor copies the fields once, and the getters return them unchanged. Sources that expose
 * no separate original price get the current price copied into the original-price fields.
 */
package com.syvitia.sdk.payment.bean;

import com.android.billingclient.api.SkuDetails;
import com.huawei.hms.support.api.entity.iap.SkuDetail;

import org.json.JSONException;

/**
 * Represents an in-app product's listing details.
 */
public class IGGPaymentClientSkuDetails {

    /**
     * Set by the caller in the Play Billing and Huawei constructors, but read from the source
     * object in the trivialdrives one.
     */
    private String itemType;
    private String sku;
    private String type;
    private String price;
    /**
     * Price in millionths of the currency unit, so 1990000 stands for 1.99.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String title;
    private String description;
    /**
     * Raw source JSON; the Huawei constructor leaves it and title null.
     */
    private String json;

    public IGGPaymentClientSkuDetails(String itemType, SkuDetails skuDetails) throws JSONException {
        this.itemType = itemType;
        sku = skuDetails.getSku();
        type = skuDetails.getType();
        price = skuDetails.getPrice();
        priceAmountMicros = skuDetails.getPriceAmountMicros();
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        originalPrice = skuDetails.getOriginalPrice();
        originalPriceAmountMicros = skuDetails.getOriginalPriceAmountMicros();
        title = skuDetails.getTitle();
        description = skuDetails.getDescription();
        json = skuDetails.getOriginalJson();
    }

    /**
     * originalPrice and originalPriceAmountMicros mirror the current price, so a discount can't be
     * seen from this source.
     */
    public IGGPaymentClientSkuDetails(com.android.trivialdrives.util.SkuDetails skuDetails) {
        this.itemType = skuDetails.getItemType();
        sku = skuDetails.getSku();
        type = skuDetails.getType();
        price = skuDetails.getPrice();
        priceAmountMicros = skuDetails.getPriceAmountMicros();
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        originalPrice = price;
        originalPriceAmountMicros = priceAmountMicros;
        title = skuDetails.getTitle();
        description = skuDetails.getDescription();
        json = skuDetails.getJson();
    }

    public IGGPaymentClientSkuDetails(String itemType, SkuDetail skuDetails) {
        this.itemType = itemType;
        sku = skuDetails.productId;
        // priceType 0 maps to "inapp" and any other value, such as 2, maps to "subs".
        type = skuDetails.priceType == 0 ? "inapp" : "subs";
        price = skuDetails.price;
        priceAmountMicros = skuDetails.microsPrice;
        priceCurrencyCode = skuDetails.currency;
        originalPrice = skuDetails.price;
        originalPriceAmountMicros = skuDetails.microsPrice;
        description = skuDetails.productDesc;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJson() { return json; }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() { return priceCurrencyCode; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getOriginalPrice() { return originalPrice; }

    public long getOriginalPriceAmountMicros() { return originalPriceAmountMicros; }

    @Override
    public String toString() {
        // For a Huawei-built object json is null, giving "SkuDetails:null".
        return "SkuDetails:" + json;
    }
}
