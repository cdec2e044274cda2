package com.syvitia.sdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.payment.bean.IGGPaymentClientSkuDetails;
import com.syvitia.sdk.payment.bean.IGGRepaymentItem;
import com.syvitia.sdk.payment.flow.client.PurchaseResult;

import java.util.List;

/**
 * The game's billing, handed in through IGGTSHybrid, that repays products from the panel.
 */
public interface IIGGRepayment {
    void setRepaymentCompatProxy(IGGRepaymentCompatProxy proxy);

    void initialize(Activity activity, IGGRepaymentListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void repay(IGGRepaymentItem item);

    void queryProducts(IGGRepaymentProductsListener listener);

    void destroy();

    interface IGGRepaymentListener {
        void onRepaymentResult(@PurchaseResult int result);
    }

    /**
     * Products, or an exception whose code is an IGGPaymentErrorCode.
     */
    interface IGGRepaymentProductsListener {
        void onProductsLoaded(List<IGGPaymentClientSkuDetails> products);

        void onProductsFailed(IGGException exception);
    }
}
