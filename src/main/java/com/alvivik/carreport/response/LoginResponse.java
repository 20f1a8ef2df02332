/*
 * Response type that extends BaseResponse with one UserBean in obj, behind getObj and setObj.
 */
package com.alvivik.carreport.response;

import com.alvivik.carreport.bean.UserBean;

public class LoginResponse extends BaseResponse {

	private UserBean obj;

	public UserBean getObj() {
		return obj;
	}

	public void setObj(UserBean obj) {
		this.obj = obj;
	}

}
