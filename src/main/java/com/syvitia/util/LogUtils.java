/*
 * Sends log calls through a static list of adapters. Each level method wraps tag, message,
 * priority and optional throwable in an IGGLogEntity. log() then passes a clone of that entity to
 * every registered adapter. init() fills the list with one logcat adapter bound to the current
 * Unity activity. Until init() runs, the list is empty, so messages reach no adapter. The flow,
 * HTTP, pay and account helpers all log at info level with fixed tags.
 */
package com.syvitia.util;

import android.util.Log;

import com.syvitia.sdk.error.IGGWrapperException;
import com.syvitia.util.log.adapter.IGGLogAdapter;
import com.syvitia.util.log.adapter.IGGLogcatAdapter;
import com.syvitia.util.log.bean.IGGLogEntity;
import com.syvitia.util.log.format.IGGLogcatFormat;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class LogUtils {

    private final static String TAG = "LogUtils";

    /**
     * Stays empty until init() runs, so earlier log calls produce only the size line in log().
     */
    private static List<IGGLogAdapter> sLogBridges = new ArrayList<>();

    private static boolean sIsDebugMode = true;


    /**
     * Replaces the list instead of appending to it, so calling init() repeatedly still leaves
     * exactly one adapter.
     */
    public static void init() {
        sLogBridges = new ArrayList<IGGLogAdapter>();
        sLogBridges.add(new IGGLogcatAdapter(UnityPlayer.currentActivity, new IGGLogcatFormat()));
    }

    public static void v(final String tag, String msg) {
        log(new IGGLogEntity(tag, msg, Log.VERBOSE, null));
    }

    /**
     * Uses an empty tag.
     */
    public static void d(final String msg) {
        d("", msg);
    }

    public static void d(final String tag, String msg) {
        log(new IGGLogEntity(tag, msg, Log.DEBUG, null));
    }

    public static void i(final String tag, String msg) {
        log(new IGGLogEntity(tag, msg, Log.INFO, null));
    }

    public static void w(final String tag, String msg) {
        LogUtils.w(tag, msg, null);
    }

    public static void w(final String tag, String msg, Throwable thr) {
        log(new IGGLogEntity(tag, msg, Log.WARN, thr));
    }

    /**
     * A null or isNone() exception produces no log output at all.
     */
    public static void e(final String tag, IGGWrapperException iggWrapperException) {
        if (iggWrapperException == null || iggWrapperException.isNone()) {
            return;
        }
        e(tag, "occurs IGGWrapperException:" + iggWrapperException.toString(), null);
    }

    public static void e(final String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(final String tag, String msg, Throwable thr) {
        log(new IGGLogEntity(tag, msg, Log.ERROR, thr));
    }

    private static void log(IGGLogEntity logEntity) {
        // Writes the adapter count directly to logcat on every call, independent of the adapters.
        Log.i(TAG, "sLogBridges lens:" + sLogBridges.size());
        for (IGGLogAdapter iggLogAdapter : sLogBridges) {
            // Exceptions from cloning or from an adapter are swallowed, so the loop goes on to the
            // remaining adapters.
            try {
                iggLogAdapter.log(logEntity.clone());
            } catch (Exception e) {
            }
        }
    }

    public static final String FOLW_INIT_IGGSDK = "Init IGGSDK";

    public static final String FOLW_LOGIN = "Login";

    public static final String FOLW_PAYMENT = "Payment";

    public static final String MODULE_APPCONF = "AppConf";

    /**
     * For example, logFlow(FOLW_LOGIN, "start") logs "[Login] start" at info level under the tag
     * "_Flow_".
     */
    public static void logFlow(final String flow, final String content) {
        i("_Flow_", String.format("[%s] %s", flow, content));
    }

    public static void logHTTP(final String content) {
        i("_HTTP_", content);
    }

    public static void logPay(final String content) {
        i("_PAY_", content);
    }

    public static void logAccount(final String content) {
        i("_ACCOUNT_", content);
    }

    /**
     * Only stores the flag for isDebugMode(); log() here does not read it.
     */
    public static void setDebugMode(boolean isDebugMode) {
        sIsDebugMode = isDebugMode;
    }

    public static boolean isDebugMode() {
        return sIsDebugMode;
    }

}
