/*
 * Stand-in for Huawei IAP's SkuDetail, from a billing service whose package no registry here
 * serves: only the public fields that this library reads.
 */
package com.huawei.hms.support.api.entity.iap;

public class SkuDetail {
    public String productId;
    public int priceType;
    public String price;
    public long microsPrice;
    public String currency;
    public String productDesc;
}
