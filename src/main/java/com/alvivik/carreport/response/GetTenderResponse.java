/*
 * Response type that extends BaseResponse with a list of TenderBean entries in obj, exposed
 * through getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.TenderBean;

import java.util.List;

public class GetTenderResponse extends BaseResponse {

	public static final long serializableID = 374843243845225283L;

	private List<TenderBean> obj;

	public List<TenderBean> getObj() {
		return obj;
	}

	public void setObj(List<TenderBean> obj) {
		this.obj = obj;
	}

}
