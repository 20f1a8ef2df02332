/*
 * Base class for every web-service request. A subclass names the service and method and may
 * override parseResponse; execute then sends the stored params through a new SoapClient. Replies
 * come back through an anonymous ResponseHandler, which pulls the JSON text out of the SOAP body's
 * string form, parses it and forwards each event to the RequestCallback. The callback must
 * therefore be non-null.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.net.ResponseHandler;
import com.alvivik.carreport.net.SoapClient;
import com.alvivik.carreport.response.BaseResponse;

import java.util.Map;

/**
 * 请求基类
 * 
 */
public abstract class WebServiceRequest {
	/** 回调 */
	private RequestCallback callback;

	/** 请求参数 */
	private Map<String, ?> params;

	public WebServiceRequest(RequestCallback callback) {
		this.callback = callback;
	}

	/**
	 * 获取调用服务的方法名
	 * 
	 * @return
	 */
	public abstract String getMethodName();

	/**
	 * 获取服务名称
	 * 
	 * @return
	 */
	public abstract String getServiceName();

	/**
	 * 解析响应结果
	 * 
	 * @param json
	 * @return
	 */
	public BaseResponse parseResponse(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, BaseResponse.class);
	}

	/**
	 * 设置参数
	 * 
	 * @param params
	 */
	public void setParams(Map<String, ?> params) {
		this.params = params;
	}

	/**
	 * 执行请求
	 */
	public void execute() {
		// A fresh client per execute means repeated runs never share an envelope. Call setParams
		// first; null params send no properties.
		SoapClient soapClient = new SoapClient(getServiceName());
		soapClient.call(getMethodName(), params, new ResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onResult(int code, Object obj) {
				// code转对象
				if (code == 200) {
					LogUtil.logError("BaseRequest", obj.toString());
					String temp = obj.toString();
					int index = temp.indexOf("return");
					// 提取json串
					int indexOne = index + 1;
					// For a string like resp{return={"a":1}; }, the scan stops at the brace after
					// "return=", and dropping the last three characters leaves {"a":1}. Without
					// "return", index is -1, so the scan starts at 0 and takes the first brace.
					while (indexOne < temp.length()
							&& temp.charAt(indexOne) != '{') {
						indexOne++;
					}
					try {
						// A start index past the trimmed end throws here and is reported as a
						// parse error.
						String jsonData = obj.toString().substring(indexOne,
								temp.length() - 3);
						BaseResponse response = parseResponse(jsonData);
						callback.onSuccess(response);
					} catch (Exception e) {
						LogUtil.logError("BaseRequest", e.toString());
						callback.onError(e, "数据解析异常，请稍后重试");
					}
				}
			}

			@Override
			public void onFailureMessage(Throwable error, String failureMessage) {
				super.onFailureMessage(error, failureMessage);
				callback.onError(error, failureMessage);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				callback.onFinish();
			}
		});
	}
}
