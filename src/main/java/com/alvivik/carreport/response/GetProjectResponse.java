/*
 * Response type that extends BaseResponse with a list of ProjectBean entries in obj, whose
 * accessors are named getList and setList.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.ProjectBean;

import java.util.List;

public class GetProjectResponse extends BaseResponse {

	public static final long serializableID = 374893243345224308L;

	private List<ProjectBean> obj;

	public List<ProjectBean> getList() {
		return obj;
	}

	public void setList(List<ProjectBean> obj) {
		this.obj = obj;
	}


}
