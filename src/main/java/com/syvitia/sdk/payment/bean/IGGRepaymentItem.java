/*
 * A mutable holder for one product id, which stays null until setId is called.
 */
package com.syvitia.sdk.payment.bean;

public class IGGRepaymentItem {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
