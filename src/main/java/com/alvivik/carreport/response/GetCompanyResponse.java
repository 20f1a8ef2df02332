/*
 * Response type that extends BaseResponse with a list of CompanyBean entries held in obj, read and
 * replaced through getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.CompanyBean;

import java.util.List;

public class GetCompanyResponse extends BaseResponse {

	public static final long serializableID = 374893243845225388L;

	private List<CompanyBean> obj;

	public List<CompanyBean> getObj() {
		return obj;
	}

	public void setObj(List<CompanyBean> obj) {
		this.obj = obj;
	}

}
