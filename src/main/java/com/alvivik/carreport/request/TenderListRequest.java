/*
 * Points a WebServiceRequest at getTendersByToken on tenderWebservice. It parses the reply JSON
 * into a GetTenderResponse, which parseResponse returns as its BaseResponse type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetTenderResponse;

public class TenderListRequest extends WebServiceRequest {

	public TenderListRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseTenderList(json);
	}

	@Override
	public String getServiceName() {
		return "tenderWebservice";
	}

	public GetTenderResponse parseTenderList(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetTenderResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getTendersByToken";
	}

}
