/*
 * Links the panel's WebView page to native photo picking and repayment. The @JavascriptInterface
 * methods run on the WebView's bridge thread, not the UI thread. Photo picking goes through the
 * runtime permission request and the picker's activity result, and the hosting activity must
 * forward both callbacks here. Repayment calls go on to RepaymentBridge. The handler also acts as
 * the repayment and product listener, and callPage turns each result into a javascript: call.
 */
package com.syvitia.tsh.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.syvitia.sdk.error.IGGException
import com.syvitia.sdk.payment.IIGGRepayment
import com.syvitia.sdk.payment.bean.IGGPaymentClientSkuDetails
import com.syvitia.util.PermissionsChecker
import com.ts.photoselector.model.PhotoModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the panel's page calls, under the name "TSHybridBridge"; answers go back to the page as
 * javascript: calls on the UI thread.
 */
class TSHybridJavaScriptHandler(
    private val activity: Activity,
    private val webView: WebView,
    private val bridge: RepaymentBridge
) : JavascriptHandler, IIGGRepayment.IGGRepaymentListener, IIGGRepayment.IGGRepaymentProductsListener {

    companion object {
        /**
         * Matched in onRequestPermissionsResult. The activity must pass its permission results
         * there for the picker to open after the user grants access.
         */
        const val readStorageRequestCode = 10002
    }

    override fun methodName(): String = "TSHybridBridge"

    @JavascriptInterface
    fun selectPhotos() {
        // When read access is missing, the picker opens only later, from
        // onRequestPermissionsResult. Otherwise it opens at once with an empty Bundle of options.
        if (PermissionsChecker.lacksPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            activity.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), readStorageRequestCode)
        } else {
            PhotoSelectorLauncher.startPhotoSelector(activity, Bundle())
        }
    }

    /**
     * photos: a JSON array of the paths to show.
     */
    @JavascriptInterface
    fun previewPhotos(photos: String) {
        // A string that is not a JSON array throws JSONException inside the page's call, and no
        // preview opens. Example: ["a.jpg","b.jpg"] gives a two-item ArrayList in the same order.
        val array = JSONArray(photos)
        PhotoPreviewLauncher.startPreview(activity, ArrayList((0 until array.length()).map { array.getString(it) }))
    }

    @JavascriptInterface
    fun queryProducts() {
        bridge.queryProducts(webView)
    }

    @JavascriptInterface
    fun repay(productId: String, num: String) {
        // Both values go on exactly as the page sent them, unparsed.
        bridge.repay(productId, num, webView)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is checked, since selectPhotos asks for one permission. An
        // empty array, as on an interrupted request, or a denial opens nothing and tells the page
        // nothing.
        if (requestCode == readStorageRequestCode && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PhotoSelectorLauncher.startPhotoSelector(activity, Bundle())
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled picks are ignored, so the activity may forward every
        // result here.
        if (requestCode != PhotoSelectorLauncher.photoSelectorRequestCode || resultCode != Activity.RESULT_OK) {
            return
        }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val photos = data?.getSerializableExtra("photos") as? ArrayList<PhotoModel> ?: return
        // The page gets a JSON array of path strings as a literal argument, for example
        // onPhotosSelected(["a.jpg"]).
        callPage("onPhotosSelected", JSONArray(photos.map { it.originalPath }).toString())
    }

    override fun onRepaymentResult(result: Int) {
        // The int goes in bare as a number literal, for example onRepaymentResult(1).
        callPage("onRepaymentResult", result.toString())
    }

    override fun onProductsLoaded(products: List<IGGPaymentClientSkuDetails>) {
        // Each product becomes one object with ten fields. JSONObject.put with a null value leaves
        // that key out, so the page may see fewer fields for some products.
        val array = JSONArray()
        for (product in products) {
            array.put(JSONObject()
                .put("sku", product.sku)
                .put("type", product.type)
                .put("itemType", product.itemType)
                .put("price", product.price)
                .put("priceAmountMicros", product.priceAmountMicros)
                .put("priceCurrencyCode", product.priceCurrencyCode)
                .put("originalPrice", product.originalPrice)
                .put("originalPriceAmountMicros", product.originalPriceAmountMicros)
                .put("title", product.title)
                .put("description", product.description))
        }
        callPage("onProductsLoaded", array.toString())
    }

    override fun onProductsFailed(exception: IGGException) {
        // quote makes the code a JSON string literal with escapes, so 114102 arrives as
        // onProductsFailed("114102").
        callPage("onProductsFailed", JSONObject.quote(exception.baseErrorCode))
    }

    private fun callPage(function: String, argument: String) {
        // loadUrl must run on the UI thread, while bridge methods and listener callbacks may
        // arrive on other threads. The argument is pasted in as it is, so it must already be a
        // valid JavaScript expression.
        activity.runOnUiThread { webView.loadUrl("javascript:$function($argument)") }
    }
}
