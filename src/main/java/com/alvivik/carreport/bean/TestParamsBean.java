/*
 * Serializable bean with the same flag, id, rkey, rvalue, sort and type fields as PitchTypeBean
 * and TestQuotaBean, plus data and standardKey; all fields are Strings and are used only through
 * plain accessors.
 */
package com.alvivik.carreport.bean;

public class TestParamsBean extends IBean
{
	public static final long serializableID = 174896247340934458L;
	private String flag;
	private String id;
	private String rkey;
	private String rvalue;
	private String sort;
	private String type;
	/**
	 * data holds a free-text value that nothing here checks or parses.
	 */
	private String data;
	/**
	 * standardKey has the same name as the String field of EditTextKeyHolder.
	 */
	private String standardKey;

	public TestParamsBean()
	{

	}

	public String getData()
	{
		return data;
	}

	public String getFlag()
	{
		return flag;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Returns rvalue as the display name, not data or standardKey.
	 */
	@Override
	public String getObjectName()
	{
		return rvalue;
	}

	public String getRkey()
	{
		return rkey;
	}

	public String getRvalue()
	{
		return rvalue;
	}

	public String getSort()
	{
		return sort;
	}

	public String getStandardKey()
	{
		return standardKey;
	}

	public String getType()
	{
		return type;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setRkey(String rkey)
	{
		this.rkey = rkey;
	}

	public void setRvalue(String rvalue)
	{
		this.rvalue = rvalue;
	}

	public void setSort(String sort)
	{
		this.sort = sort;
	}

	public void setStandardKey(String standardKey)
	{
		this.standardKey = standardKey;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
