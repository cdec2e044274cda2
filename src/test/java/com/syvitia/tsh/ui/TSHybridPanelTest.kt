/*
 * Drives the hybrid help panel under Robolectric, with a plain activity in the game's place,
 * GameSignInService supplying the game id and token, and GameBilling listing one product. Each
 * test opens TSHybridWebViewController from the intent that showPanel starts. It then reads the
 * WebView's last loaded URL to see which page or JavaScript callback the panel produced. The
 * bridge registered as TSHybridBridge is taken from the shadow WebView and called directly, as the
 * page would call it.
 */
package com.syvitia.tsh.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.android.billingclient.api.SkuDetails
import com.syvitia.sdk.account.ssotoken.IGGSSOTokenCompatProxy
import com.syvitia.sdk.error.IGGException
import com.syvitia.tsh.IGGTSHybrid
import com.syvitia.tsh.R
import com.syvitia.tsh.compact.TSHCompactProxy
import com.syvitia.tsh.compact.TSHCompactProxyManager
import com.syvitia.tsh.data.PanelStateHolder
import com.syvitia.tsh.util.EventCenter
import com.ts.photoselector.model.PhotoModel
import com.ts.photoselector.ui.PhotoPreviewActivity
import com.ts.photoselector.ui.PhotoSelectorActivity
import com.unity3d.player.UnityPlayer
import game.GameBilling
import game.GameSignInService
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TSHybridPanelTest {

    private lateinit var game: Activity

    /**
     * A sign-in proxy whose token request always completes with error 110101 and a null token.
     * Tests swap it in to reach the panel's failure paths.
     */
    private val failingSignIn = object : TSHCompactProxy {
        override val gameId = "1001"
        override fun getSSOTokenForWeb(listener: IGGSSOTokenCompatProxy.IGGGetWebSSOTokenListener) {
            listener.onComplete(IGGException("110101"), null)
        }
    }

    /**
     * Tests that swap in failingSignIn leave it on the shared manager. Each run therefore restores
     * the current activity, the working proxy and the billing before the test starts.
     */
    @Before
    fun setUp() {
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = game
        TSHCompactProxyManager.sharedInstance().tshCompactProxy = GameSignInService("1001")
        IGGTSHybrid.sharedInstance().repayment = GameBilling(listOf(SkuDetails(
            "{\"productId\":\"gems_100\",\"type\":\"inapp\",\"price\":\"$1.99\",\"price_amount_micros\":1990000}")))
    }

    /**
     * showPanel only starts an activity on the game's activity. The helper takes that started
     * intent and, if asked, adds a page extra with value "1". It then builds the panel from the
     * intent and runs it through its lifecycle with setup.
     */
    private fun panelController(extra: String? = null) = run {
        TSHybridWebViewController.showPanel(game)
        val intent = shadowOf(game).nextStartedActivity
        if (extra != null) intent.putExtra(extra, "1")
        Robolectric.buildActivity(TSHybridWebViewController::class.java, intent).setup()
    }

    private fun openPanel(extra: String? = null): TSHybridWebViewController = panelController(extra).get()

    private fun web(panel: Activity): WebView = panel.findViewById(R.id.wv_tsh)

    private fun lastUrl(panel: Activity): String = shadowOf(web(panel)).lastLoadedUrl

    /**
     * Looks the bridge up by the name it is registered under. The cast fails if another object is
     * registered under that name.
     */
    private fun handler(panel: Activity) =
        shadowOf(web(panel)).getJavascriptInterface("TSHybridBridge") as TSHybridJavaScriptHandler

    @Test
    fun showPanelLoadsTheTicketsPageWithTokenAndHeader() {
        val panel = openPanel()
        val url = Uri.parse(lastUrl(panel))
        assertEquals("/hybrid/tickets", url.path)
        assertEquals("1001", url.getQueryParameter("game_id"))
        // GameSignInService returns a random UUID string, which is 36 characters long, so a length
        // of 36 shows the token reached the URL.
        assertEquals(36, url.getQueryParameter("token")!!.length)
        assertEquals("1", shadowOf(web(panel)).lastAdditionalHttpHeaders["X-IGG-TICKET-HYBRID"])
        assertTrue(web(panel).settings.userAgentString.endsWith(" TSHybrid/0.1.0"))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(panel).settings.mixedContentMode)
    }

    @Test
    fun pagesErrorsBackEventsAndClose() {
        // The ticketsListExtra and repaymentExtra extras each select a different page path.
        assertEquals("/hybrid/tickets/list", Uri.parse(lastUrl(openPanel(TSHybridWebViewController.ticketsListExtra))).path)
        assertEquals("/hybrid/repayment", Uri.parse(lastUrl(openPanel(TSHybridWebViewController.repaymentExtra))).path)
        TSHCompactProxyManager.sharedInstance().tshCompactProxy = failingSignIn
        // When sign-in fails, the page still loads, with an empty token parameter rather than
        // none.
        assertEquals("", Uri.parse(lastUrl(openPanel())).getQueryParameter("token"))

        val panelController = panelController()
        val panel = panelController.get()
        // Builds a request for the current URL. Between the two error cases below, only
        // isForMainFrame differs.
        fun request(mainFrame: Boolean) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(lastUrl(panel))
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Both calls use this same error, so only the frame flag accounts for their different
        // outcomes.
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        }
        // An error in a subresource leaves the WebView shown and loads nothing new.
        shadowOf(web(panel)).webViewClient.onReceivedError(web(panel), request(false), error)
        assertEquals(View.VISIBLE, web(panel).visibility)
        assertEquals("/hybrid/tickets", Uri.parse(lastUrl(panel)).path)
        // An error in the main frame hides the WebView and shows rl_load_error. bt_reload then
        // reloads the tickets page and shows the WebView again.
        shadowOf(web(panel)).webViewClient.onReceivedError(web(panel), request(true), error)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.rl_load_error).visibility)
        assertEquals(View.GONE, web(panel).visibility)
        panel.findViewById<View>(R.id.bt_reload).performClick()
        assertEquals("/hybrid/tickets", Uri.parse(lastUrl(panel)).path)
        assertEquals(View.VISIBLE, web(panel).visibility)
        // A new intent with the repayment extra switches the already open panel to the repayment
        // page.
        panelController.newIntent(Intent().putExtra(TSHybridWebViewController.repaymentExtra, "1"))
        assertEquals("/hybrid/repayment", Uri.parse(lastUrl(panel)).path)

        // A posted ACTION_TSH_NOTIFICATION reaches the open page as a javascript: call to
        // confirmNewReply.
        EventCenter.post("ACTION_TSH_NOTIFICATION")
        assertEquals("javascript:confirmNewReply()", lastUrl(panel))
        // A message is queued first so the test can show that the back button empties
        // PanelStateHolder's messages and also finishes the panel.
        PanelStateHolder.messages().add("new reply")
        panel.findViewById<View>(R.id.rl_back).performClick()
        assertTrue(PanelStateHolder.messages().isEmpty())
        assertTrue(panel.isFinishing)

        // closePanel takes no activity, yet it is expected to finish the panel that is open.
        val open = openPanel()
        TSHybridWebViewController.closePanel()
        assertTrue(open.isFinishing)
    }

    /**
     * Granting the permission up front lets selectPhotos go straight to the picker.
     * permissionRequestAndProductErrors covers the case where the permission is missing.
     */
    private fun grantReadStorage() {
        shadowOf(game.application as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @Test
    fun chosenPhotosGoBackToThePage() {
        grantReadStorage()
        val panel = openPanel()
        handler(panel).selectPhotos()
        val started = shadowOf(panel).nextStartedActivityForResult
        assertEquals(PhotoSelectorActivity::class.java.name, started.intent.component!!.className)
        assertEquals(PhotoSelectorLauncher.photoSelectorRequestCode, started.requestCode)

        val photo = PhotoModel()
        photo.originalPath = "/sdcard/DCIM/a.jpg"
        // Plays the picker's answer: RESULT_OK with one PhotoModel in the "photos" extra.
        shadowOf(panel).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("photos", arrayListOf(photo)))
        val url = lastUrl(panel)
        assertTrue(url.startsWith("javascript:onPhotosSelected("))
        // 28 is the length of "javascript:onPhotosSelected(", and length - 1 drops the closing
        // parenthesis. What remains is the JSON array passed to the page.
        assertEquals("/sdcard/DCIM/a.jpg", JSONArray(url.substring(28, url.length - 1)).getString(0))
    }

    @Test
    fun previewShowsThePagesPaths() {
        val panel = openPanel()
        // The page sends paths as a JSON array string. The preview is expected to receive them as
        // PhotoModel objects in the "photos" extra.
        handler(panel).previewPhotos("[\"/sdcard/DCIM/a.jpg\"]")
        val intent = shadowOf(panel).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, intent.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val photos = intent.getSerializableExtra("photos") as ArrayList<PhotoModel>
        assertEquals("/sdcard/DCIM/a.jpg", photos[0].originalPath)
    }

    @Test
    fun productsAndRepayReachTheGamesBilling() {
        val panel = openPanel()
        handler(panel).queryProducts()
        val url = lastUrl(panel)
        assertTrue(url.startsWith("javascript:onProductsLoaded("))
        // "javascript:onProductsLoaded(" is also 28 characters, so the same cut leaves the product
        // array.
        val product = JSONArray(url.substring(28, url.length - 1)).getJSONObject(0)
        assertEquals("gems_100", product.getString("sku"))
        assertEquals(1990000L, product.getLong("priceAmountMicros"))

        // GameBilling logs the repay with the game id taken from its proxy and always answers
        // FAIL. The page receives that as onRepaymentResult(-1).
        handler(panel).repay("gems_100", "1")
        assertTrue(ShadowLog.getLogsForTag("GameBilling").any { it.msg == "repay gems_100 for game 1001" })
        assertEquals("javascript:onRepaymentResult(-1)", lastUrl(panel))
    }

    @Test
    fun permissionRequestAndProductErrors() {
        val panel = openPanel()
        // Without the storage permission, selectPhotos requests it instead of opening the picker.
        // Robolectric records the request as a started ACTION_REQUEST_PERMISSIONS activity, which
        // is cleared so the later checks see only the picker.
        handler(panel).selectPhotos()
        val asked = shadowOf(panel).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0])
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(panel).nextStartedActivityForResult.intent.action)
        shadowOf(panel).clearNextStartedActivities()
        // A denial starts nothing. A grant for the same request code then opens the picker.
        panel.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(panel).nextStartedActivityForResult)
        panel.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(PhotoSelectorActivity::class.java.name, shadowOf(panel).nextStartedActivityForResult.intent.component!!.className)

        // GameBilling asks for a token before it lists products, so a failed sign-in ends as
        // onProductsFailed with code 120102.
        TSHCompactProxyManager.sharedInstance().tshCompactProxy = failingSignIn
        handler(panel).queryProducts()
        assertEquals("javascript:onProductsFailed(\"120102\")", lastUrl(panel))
    }
}
