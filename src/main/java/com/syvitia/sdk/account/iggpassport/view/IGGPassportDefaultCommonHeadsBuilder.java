/*
 * build turns one request into headers. It sorts the params, joins them after the path with the
 * current Unix second, and signs that text with sign(). sign() hex-encodes an HMAC-SHA256 over the
 * UTF-8 bytes, keyed by the same bytes of secretKey. Each call reads the clock, so two calls in
 * different seconds sign different text.
 */
package com.syvitia.sdk.account.iggpassport.view;

import com.syvitia.sdk.service.request.IGGServiceCallCommonHeadsBuilder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The passport page's headers: who calls (game, SDK version, device) and an HMAC-SHA256 signature
 * of path, params and timestamp keyed by the game's secret key.
 */
public class IGGPassportDefaultCommonHeadsBuilder implements IGGServiceCallCommonHeadsBuilder {

    private final String gameId;
    private final String secretKey;
    private final String version;
    private final String udid;
    private final String uiid;

    public IGGPassportDefaultCommonHeadsBuilder(String gameId, String secretKey, String version, String udid, String uiid) {
        this.gameId = gameId;
        this.secretKey = secretKey;
        this.version = version;
        this.udid = udid;
        this.uiid = uiid;
    }

    @Override
    public Map<String, String> build(String path, Map<String, String> params) {
        // Seconds, not milliseconds. The same string goes into the signed content and into
        // X-IGG-Timestamp, so both carry one value.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder content = new StringBuilder(path);
        // TreeMap orders keys by natural String order, so the signed text does not depend on the
        // caller's map order. It throws on a null key. Values are appended unencoded, and a null
        // value appears as the text null. Example: path /a, params {b=2, a=1} and timestamp 100
        // give /a&a=1&b=2&100.
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            content.append('&').append(param.getKey()).append('=').append(param.getValue());
        }
        content.append('&').append(timestamp);

        Map<String, String> headers = new HashMap<>();
        headers.put("X-IGG-GameId", gameId);
        headers.put("X-IGG-SDK-Version", version);
        headers.put("X-IGG-UDID", udid);
        headers.put("X-IGG-UIID", uiid);
        headers.put("X-IGG-Timestamp", timestamp);
        headers.put("X-IGG-Signature", sign(content.toString()));
        return headers;
    }

    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes two lowercase hex digits for every byte, negative ones included. The
                // 32 MAC bytes therefore give a 64-character string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Wrapped unchecked because build's interface declares no checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
