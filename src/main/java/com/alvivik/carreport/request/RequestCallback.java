/*
 * Defines the events a request reports to its caller: start, then either success or error, then
 * finish, all delivered on the ResponseHandler's thread.
 */
package com.alvivik.carreport.request;

import com.alvivik.carreport.response.BaseResponse;

/**
 * 请求回调接口
 * 
 * 
 * @param <T>
 */
public interface RequestCallback<T extends BaseResponse> {

	void onStart();

	void onSuccess(T t);

	void onError(Throwable error, String failureMessage);

	void onFinish();
}
