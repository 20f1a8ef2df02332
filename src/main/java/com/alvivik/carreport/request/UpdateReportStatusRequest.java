/*
 * Points a WebServiceRequest at insertTstatusByReportId on lqCarReportWebservice. It parses the
 * reply JSON into an UndoQualityIptReportResponse, which parseResponse returns as its BaseResponse
 * type for the callback.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.UndoQualityIptReportResponse;

public class UpdateReportStatusRequest extends WebServiceRequest {

	public UpdateReportStatusRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseUpdateReportStatus(json);
	}

	@Override
	public String getServiceName() {
		return "lqCarReportWebservice";
	}

	public UndoQualityIptReportResponse parseUpdateReportStatus(String json) {
		// A new Gson is built per call; null or empty input yields null, which onSuccess then
		// receives.
		Gson gson = new Gson();
		return gson.fromJson(json, UndoQualityIptReportResponse.class);
	}

	@Override
	public String getMethodName() {
		return "insertTstatusByReportId";
	}

}
