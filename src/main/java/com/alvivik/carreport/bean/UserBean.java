/*
 * Carries the user data returned by a successful login: user id, token, role type and company
 * types, which LoginManager writes into SettingsStore.
 */
package com.alvivik.carreport.bean;

/**
 * @desc 用户信息实体类
 */
public class UserBean extends IBean{
	public static final long serializableID = 274893242340334108L;
	private int[] companyType;
    private int roleType;
    private String token;
    private String userId;
    
	public int[] getCompanyType() {
		return companyType;
	}
	public int getRoleType() {
		return roleType;
	}
	public String getToken() {
		return token;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * The array is stored and returned as the same reference, so changes a caller makes to it show
	 * through here.
	 */
	public void setCompanyType(int[] companyType) {
		this.companyType = companyType;
	}
	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public String getObjectName() {
		return null;
	}
}
