/*
 * Serializable bean for one parameter entry, made only of String fields with plain getters and
 * setters; InputReportBean holds a list of these in car_datas.
 */
package com.alvivik.carreport.bean;

public class InputParamBean extends IBean
{
	public static final long serializableID = 174893247340434378L;
	/**
	 * The ids are kept as Strings rather than numbers, so any comparison of them is textual.
	 */
	private String test_paramid;
	private String test_proid;
	private String zbTypeId;
	/**
	 * The value is free text; nothing here checks its format or length.
	 */
	private String data;
	private String createTime;
	private String createUserId;

	public InputParamBean()
	{

	}

	public String getCreateTime()
	{
		return createTime;
	}

	public String getCreateUserId()
	{
		return createUserId;
	}

	public String getData()
	{
		return data;
	}

	/**
	 * Always returns null, so this bean has no display name for code that shows beans through
	 * getObjectName.
	 */
	@Override
	public String getObjectName()
	{
		return null;
	}

	public String getTest_paramid()
	{
		return test_paramid;
	}

	public String getTest_proid()
	{
		return test_proid;
	}

	public String getZbTypeId()
	{
		return zbTypeId;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setCreateUserId(String createUserId)
	{
		this.createUserId = createUserId;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	public void setTest_paramid(String test_paramid)
	{
		this.test_paramid = test_paramid;
	}

	public void setTest_proid(String test_proid)
	{
		this.test_proid = test_proid;
	}

	public void setZbTypeId(String zbTypeId)
	{
		this.zbTypeId = zbTypeId;
	}
}
