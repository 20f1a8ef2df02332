/*
 * Response type that extends BaseResponse with a list of TestQuotaBean entries held in obj,
 * exposed through getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.TestQuotaBean;

import java.util.List;

public class GetTestQuotaResponse extends BaseResponse {

	public static final long serializableID = 374893443842225888L;
	
	private List<TestQuotaBean> obj;

	public List<TestQuotaBean> getObj() {
		return obj;
	}

	public void setObj(List<TestQuotaBean> obj) {
		this.obj = obj;
	}

}
