package com.sq.common;

/**
 * Result of an asynchronous step: an order that fired, or an answer from the platform.
 */
public interface CallBackListener<T> {
    void onSuccess(T obj);

    void onFailure(int code, String msg);
}
