/*
 * Stand-in for the game's billing, which implements IIGGRepayment on the game's side and is not
 * rebuilt: it lists the products that it is given and answers every repay unpaid.
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.payment.IGGRepaymentCompatProxy;
import com.syvitia.sdk.payment.IIGGRepayment;
import com.syvitia.sdk.payment.bean.IGGPaymentClientSkuDetails;
import com.syvitia.sdk.payment.bean.IGGRepaymentItem;
import com.syvitia.sdk.payment.error.IGGPaymentErrorCode;
import com.syvitia.sdk.payment.flow.client.PurchaseResult;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GameBilling implements IIGGRepayment {
    private static final String TAG = "GameBilling";

    private final List<IGGPaymentClientSkuDetails> products = new ArrayList<>();
    private IGGRepaymentCompatProxy proxy;
    private IGGRepaymentListener listener;

    public GameBilling(List<SkuDetails> skuDetails) throws JSONException {
        for (SkuDetails details : skuDetails) {
            products.add(new IGGPaymentClientSkuDetails("inapp", details));
        }
    }

    @Override
    public void setRepaymentCompatProxy(IGGRepaymentCompatProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void initialize(Activity activity, IGGRepaymentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void repay(IGGRepaymentItem item) {
        Log.i(TAG, "repay " + item.getId() + " for game " + proxy.getGameId());
        listener.onRepaymentResult(PurchaseResult.FAIL);
    }

    /**
     * Asks the panel for a web SSO token first, as the game's server would want one.
     */
    @Override
    public void queryProducts(final IGGRepaymentProductsListener productsListener) {
        proxy.getSSOTokenForWeb((exception, webSSOToken) -> {
            if (exception.isOccurred()) {
                productsListener.onProductsFailed(new IGGException(
                        IGGPaymentErrorCode.GET_PRODUCTS_ERROR_FOR_REQUEST_SERVER_NETWORK));
            } else {
                productsListener.onProductsLoaded(products);
            }
        });
    }

    @Override
    public void destroy() {
    }
}
