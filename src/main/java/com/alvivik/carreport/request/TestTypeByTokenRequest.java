/*
 * Points a WebServiceRequest at getLqlxByToken on lqTestWebservice and parses replies into a
 * GetPitchResponse. TestTypeRequest and TestDetailRequest extend this class, so they inherit the
 * same parsing.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetPitchResponse;

public class TestTypeByTokenRequest extends WebServiceRequest {

	public TestTypeByTokenRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseTestTypeByToken(json);
	}

	@Override
	public String getServiceName() {
		return "lqTestWebservice";
	}

	public GetPitchResponse parseTestTypeByToken(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetPitchResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getLqlxByToken";
	}

}
