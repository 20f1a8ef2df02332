/*
 * Points a WebServiceRequest at toTransInfoList on lqCarReportWebservice. It parses the reply JSON
 * into a GetReportResponse, which parseResponse returns as its BaseResponse type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetReportResponse;

public class ReportListRequest extends WebServiceRequest {

	public ReportListRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseReportList(json);
	}

	@Override
	public String getServiceName() {
		return "lqCarReportWebservice";
	}

	public GetReportResponse parseReportList(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetReportResponse.class);
	}

	@Override
	public String getMethodName() {
		return "toTransInfoList";
	}

}
