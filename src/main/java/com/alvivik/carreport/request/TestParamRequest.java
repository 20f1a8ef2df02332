/*
 * Points a WebServiceRequest at getLqJCXMByZBLX on jCXMWebservice and parses the reply into a
 * GetTestParamResponse. StandardParamRequest calls the same method but parses into a different
 * type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetTestParamResponse;

public class TestParamRequest extends WebServiceRequest {

	public TestParamRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseTestParam(json);
	}

	@Override
	public String getServiceName() {
		return "jCXMWebservice";
	}

	public GetTestParamResponse parseTestParam(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetTestParamResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getLqJCXMByZBLX";
	}

}
