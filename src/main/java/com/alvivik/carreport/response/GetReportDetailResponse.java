/*
 * Response type that extends BaseResponse with one ReportDetailHolderBean, not a list, held in obj
 * behind getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.ReportDetailHolderBean;

public class GetReportDetailResponse extends BaseResponse {

	public static final long serializableID = 374893243845225388L;
	private ReportDetailHolderBean obj;

	public ReportDetailHolderBean getObj() {
		return obj;
	}

	public void setObj(ReportDetailHolderBean obj) {
		this.obj = obj;
	}
}
