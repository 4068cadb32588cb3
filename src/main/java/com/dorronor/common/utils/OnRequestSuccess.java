package com.dorronor.common.utils;

/**
 * Receives the answer of HttpUtils, parsed into the type that the subclass gives as T.
 */
public abstract class OnRequestSuccess<T> {

    /**
     * Does nothing unless overridden; url receives the API name that was posted.
     */
    public void onSuccess(String url, T data) {
    }
}
