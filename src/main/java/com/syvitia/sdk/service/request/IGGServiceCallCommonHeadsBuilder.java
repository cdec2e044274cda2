/*
 * Contract for turning a request path and its params into the header map for that request.
 */
package com.syvitia.sdk.service.request;

import java.util.Map;

public interface IGGServiceCallCommonHeadsBuilder {
    Map<String, String> build(String path, Map<String, String> params);
}
