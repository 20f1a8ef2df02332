/*
 * Points a WebServiceRequest at getProjectsByToken on projectWebservice. It parses the reply JSON
 * into a GetProjectResponse, which parseResponse returns as its BaseResponse type.
 */
package com.alvivik.carreport.request;

import com.google.gson.Gson;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetProjectResponse;

public class ProjectListRequest extends WebServiceRequest {

	public ProjectListRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public BaseResponse parseResponse(String json) {
		return parseProjectList(json);
	}

	@Override
	public String getServiceName() {
		return "projectWebservice";
	}

	public GetProjectResponse parseProjectList(String json) {
		// A new Gson is built per call; null or empty input yields null.
		Gson gson = new Gson();
		return gson.fromJson(json, GetProjectResponse.class);
	}

	@Override
	public String getMethodName() {
		return "getProjectsByToken";
	}

}
