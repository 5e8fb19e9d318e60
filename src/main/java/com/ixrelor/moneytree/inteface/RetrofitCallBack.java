package com.ixrelor.moneytree.inteface;

import com.ixrelor.moneytree.helper.HttpCallBack;

/**
 * Callback of HRetrofitNetHelper.enqueueCall: onSuccess(result) on code "8200", onFailure(msg)
 * otherwise.
 */
public interface RetrofitCallBack<T> extends HttpCallBack<T> {
}
