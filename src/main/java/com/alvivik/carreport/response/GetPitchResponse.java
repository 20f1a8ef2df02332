/*
 * Response type that extends BaseResponse with a list of PitchTypeBean entries held in obj,
 * exposed through getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.PitchTypeBean;

import java.util.List;

public class GetPitchResponse extends BaseResponse {

	public static final long serializableID = 371893242845221388L;

	private List<PitchTypeBean> obj;

	public List<PitchTypeBean> getObj() {
		return obj;
	}

	public void setObj(List<PitchTypeBean> obj) {
		this.obj = obj;
	}
	
}
