package com.ixrelor.moneytree.helper;

/**
 * Result of a Retrofit request, delivered on the main thread.
 */
public interface HttpCallBack<T> {

    void onSuccess(T t);

    void onFailure(String msg);
}
