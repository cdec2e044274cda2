/*
 * Integer purchase outcome codes, kept in source only: OK is 1, failures negative.
 */
package com.syvitia.sdk.payment.flow.client;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface PurchaseResult {
    int OK = 1;
    int PURCHASE_CANCELED =-3;
    int REPEAT_PURCHASE = -2;
    int FAIL=-1;
}
