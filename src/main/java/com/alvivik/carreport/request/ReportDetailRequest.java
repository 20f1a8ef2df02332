/*
 * Points a WebServiceRequest at getCarReportDetailByReportId on lqCarReportWebservice. It parses
 * the reply JSON into a GetReportDetailResponse, which parseResponse returns as its BaseResponse
 * type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetReportDetailResponse;

public class ReportDetailRequest extends WebServiceRequest {

	public ReportDetailRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseReportDetail(json);
	}

	@Override
	public String getServiceName() {
		return "lqCarReportWebservice";
	}

	public GetReportDetailResponse parseReportDetail(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetReportDetailResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getCarReportDetailByReportId";
	}

}
