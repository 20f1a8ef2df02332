/*
 * Points a WebServiceRequest at addxcjl on xcjlWebservice, keeping the base BaseResponse parsing.
 */
package com.alvivik.carreport.request;

public class AddSiteLogRequest extends WebServiceRequest {

	public AddSiteLogRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public String getServiceName() {
		return "xcjlWebservice";
	}

	@Override
	public String getMethodName() {
		return "addxcjl";
	}

}
