/*
 * Keeps TestTypeByTokenRequest's GetPitchResponse parsing but calls getLqggByLqxh on
 * lqTestWebservice.
 */
package com.alvivik.carreport.request;

public class TestDetailRequest extends TestTypeByTokenRequest {

	public TestDetailRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public String getServiceName() {
		return "lqTestWebservice";
	}

	@Override
	public String getMethodName() {
		return "getLqggByLqxh";
	}

}
