/*
 * Points a WebServiceRequest at getCompanyList on companyWebservice. It parses the reply JSON into
 * a GetCompanyResponse, which parseResponse returns as its BaseResponse type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetCompanyResponse;

public class CompanyListRequest extends WebServiceRequest {

	public CompanyListRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseCompanyList(json);
	}

	@Override
	public String getServiceName() {
		return "companyWebservice";
	}

	public GetCompanyResponse parseCompanyList(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetCompanyResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getCompanyList";
	}

}
