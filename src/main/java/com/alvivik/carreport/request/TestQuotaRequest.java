/*
 * Points a WebServiceRequest at getLqZBLXByLqTest on zBLXWebService. It parses the reply JSON into
 * a GetTestQuotaResponse, which parseResponse returns as its BaseResponse type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetTestQuotaResponse;

public class TestQuotaRequest extends WebServiceRequest {

	public TestQuotaRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseTestQuota(json);
	}

	@Override
	public String getServiceName() {
		return "zBLXWebService";
	}

	public GetTestQuotaResponse parseTestQuota(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetTestQuotaResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getLqZBLXByLqTest";
	}

}
