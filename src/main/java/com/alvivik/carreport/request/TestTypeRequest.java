/*
 * Keeps TestTypeByTokenRequest's GetPitchResponse parsing but calls getLqxhByLqlx on
 * lqTestWebservice.
 */
package com.alvivik.carreport.request;

public class TestTypeRequest extends TestTypeByTokenRequest {

	public TestTypeRequest(RequestCallback callback) {
		super(callback);
	}

	@Override
	public String getServiceName() {
		return "lqTestWebservice";
	}

	@Override
	public String getMethodName() {
		return "getLqxhByLqlx";
	}

}
