/*
 * Points a WebServiceRequest at addCarReportByData on lqCarReportWebservice, keeping the base
 * BaseResponse parsing.
 */
package com.alvivik.carreport.request;

public class AddReportRequest extends WebServiceRequest {

	public AddReportRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public String getServiceName() {
		return "lqCarReportWebservice";
	}

	@Override
	public String getMethodName() {
		return "addCarReportByData";
	}

}
