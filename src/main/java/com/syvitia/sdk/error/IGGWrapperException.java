package com.syvitia.sdk.error;

/**
 * The error that the game hands to LogUtils.e: it wraps an IGGException.
 */
public class IGGWrapperException extends Exception {
    private final IGGException exception;

    public IGGWrapperException(IGGException exception) {
        super(exception == null ? null : exception.getBaseErrorCode());
        this.exception = exception;
    }

    public boolean isNone() {
        return exception == null || !exception.isOccurred();
    }
}
