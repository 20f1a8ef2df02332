/*
 * Response type that extends BaseResponse with a list of TestParamsBean entries held in obj,
 * exposed through getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.TestParamsBean;

import java.util.List;

public class GetTestParamResponse extends BaseResponse {

	public static final long serializableID = 374893243855222328L;

	private List<TestParamsBean> obj;

	public List<TestParamsBean> getObj() {
		return obj;
	}

	public void setObj(List<TestParamsBean> obj) {
		this.obj = obj;
	}

}
