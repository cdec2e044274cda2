/*
 * Checks that IGGPaymentClientSkuDetails gives one listing the same shape whether it is built from
 * a Play Billing SkuDetails, the trivialdrives helper's SkuDetails or a Huawei SkuDetail. All
 * three carry the same product, gems_100 at $1.99 (1990000 micros, USD). assertListing compares
 * the fields they share. The test then checks what differs by source: the original price and the
 * type.
 */
package com.syvitia.sdk.payment.bean;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.SkuDetails;
import com.huawei.hms.support.api.entity.iap.SkuDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IGGPaymentClientSkuDetailsTest {

    /**
     * One listing in Play's JSON shape. Its original_price ($2.99, 2990000 micros) differs from
     * price ($1.99), so each source shows whether it reads the original price or falls back to the
     * price.
     */
    private static final String JSON = "{\"productId\":\"gems_100\",\"type\":\"inapp\",\"price\":\"$1.99\","
            + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"original_price\":\"$2.99\","
            + "\"original_price_micros\":2990000,\"title\":\"100 gems\",\"description\":\"A bag\"}";

    private static void assertListing(IGGPaymentClientSkuDetails details, String type, String originalPrice) {
        assertEquals("gems_100", details.getSku());
        assertEquals(type, details.getType());
        assertEquals("$1.99", details.getPrice());
        assertEquals(1990000L, details.getPriceAmountMicros());
        assertEquals("USD", details.getPriceCurrencyCode());
        assertEquals(originalPrice, details.getOriginalPrice());
    }

    @Test
    public void threeSourcesInOneShape() throws Exception {
        IGGPaymentClientSkuDetails play = new IGGPaymentClientSkuDetails("inapp", new SkuDetails(JSON));
        assertListing(play, "inapp", "$2.99");
        assertEquals(2990000L, play.getOriginalPriceAmountMicros());
        assertEquals("100 gems", play.getTitle());

        IGGPaymentClientSkuDetails helper = new IGGPaymentClientSkuDetails(
                new com.android.trivialdrives.util.SkuDetails("inapp", JSON));
        // The helper source is expected to report the plain price as its original price, $1.99 and
        // 1990000, even though the JSON holds $2.99.
        assertListing(helper, "inapp", "$1.99");
        assertEquals(1990000L, helper.getOriginalPriceAmountMicros());
        assertEquals(JSON, helper.getJson());

        SkuDetail huawei = new SkuDetail();
        huawei.productId = "gems_100";
        // priceType 1 is paired with "subs" and priceType 0 with "inapp". In both cases the
        // expected type is the one passed to the constructor.
        huawei.priceType = 1;
        huawei.price = "$1.99";
        huawei.microsPrice = 1990000L;
        huawei.currency = "USD";
        assertListing(new IGGPaymentClientSkuDetails("subs", huawei), "subs", "$1.99");
        huawei.priceType = 0;
        assertEquals("inapp", new IGGPaymentClientSkuDetails("inapp", huawei).getType());
    }
}
