/*
 * Response type that extends BaseResponse with a list of TestStandardParamBean entries held in
 * obj, read and replaced through getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.TestStandardParamBean;

import java.util.List;

public class GetStandardParamResponse extends BaseResponse {

	public static final long serializableID = 374893243832225332L;

	private List<TestStandardParamBean> obj;

	public List<TestStandardParamBean> getObj() {
		return obj;
	}

	public void setObj(List<TestStandardParamBean> obj) {
		this.obj = obj;
	}

}
