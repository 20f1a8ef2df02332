/*
 * Response type that extends BaseResponse with a list of ReportBean entries in obj, exposed
 * through getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.ReportBean;

import java.util.List;

public class GetReportResponse extends BaseResponse {

	public static final long serializableID = 374893293805265388L;
	private List<ReportBean> obj;

	public List<ReportBean> getObj() {
		return obj;
	}

	public void setObj(List<ReportBean> obj) {
		this.obj = obj;
	}
}
