package com.syvitia.sdk.error;

/**
 * The outcome of an SDK call: an error code, or none when the call went well.
 */
public class IGGException {
    private final String baseErrorCode;

    public IGGException(String baseErrorCode) {
        this.baseErrorCode = baseErrorCode;
    }

    public static IGGException noneException() {
        return new IGGException(null);
    }

    public String getBaseErrorCode() {
        return baseErrorCode;
    }

    public boolean isOccurred() {
        return baseErrorCode != null && !baseErrorCode.isEmpty();
    }
}
