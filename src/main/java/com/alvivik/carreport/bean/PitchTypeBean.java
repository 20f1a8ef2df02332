/*
 * Serializable bean for a single entry made of flag, id, rkey, rvalue, sort and type, all Strings;
 * getObjectName exposes rvalue as its display name.
 */
package com.alvivik.carreport.bean;

public class PitchTypeBean extends IBean
{
	public static final long serializableID = 274893297341334358L;
	private String flag;
	private String id;
	private String rkey;
	private String rvalue;
	/**
	 * sort is a String, so if entries are ordered by it as text, "10" comes before "9".
	 */
	private String sort;
	private String type;

	public PitchTypeBean()
	{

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
	 * Returns rvalue, so any list that shows beans by getObjectName shows this field.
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

	public String getType()
	{
		return type;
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

	public void setType(String type)
	{
		this.type = type;
	}
}
