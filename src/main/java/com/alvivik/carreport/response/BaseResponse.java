/*
 * Carries the three string fields of a server answer with getters only; success is compared as
 * text, not read as a boolean.
 */
package com.alvivik.carreport.response;

/**
 * 响应基类：success 为 "true" 时成功，否则 errorCode 与 message 说明原因
 */
public class BaseResponse {

	private String success;
	private String errorCode;
	private String message;

	public String getSuccess() {
		return success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

}
