/*
 * Points a WebServiceRequest at login on loginWebservice. It parses the reply JSON into a
 * LoginResponse, which is handed to the callback as a BaseResponse.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.LoginResponse;

public class LoginRequest extends WebServiceRequest {

	public LoginRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseLogin(json);
	}

	@Override
	public String getServiceName() {
		return "loginWebservice";
	}

	public LoginResponse parseLogin(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, LoginResponse.class);
	}

	@Override
	public String getMethodName() {
		return "login";
	}

}
