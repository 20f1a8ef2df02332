/*
 * Points a WebServiceRequest at getLqJCXMByZBLX on jCXMWebservice and parses the reply into a
 * GetStandardParamResponse. TestParamRequest calls the same method but parses into a different
 * type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetStandardParamResponse;

public class StandardParamRequest extends WebServiceRequest {

	public StandardParamRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseStandardParam(json);
	}

	@Override
	public String getServiceName() {
		return "jCXMWebservice";
	}

	public GetStandardParamResponse parseStandardParam(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetStandardParamResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getLqJCXMByZBLX";
	}

}
