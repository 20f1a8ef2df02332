/*
 * Serializable bean for one company record, filled and read only through its plain accessors;
 * getObjectName gives the company name as its display name.
 */
package com.alvivik.carreport.bean;

public class CompanyBean extends IBean
{
	public static final long serializableID = 274893247340334308L;
	/**
	 * id and companyType are ints and default to 0 when unset, while every other field is a String
	 * that stays null until set.
	 */
	private int id;
	private String companyName;
	private int companyType;
	private String ctypename;
	/**
	 * Both coordinates are held as text and never parsed here, so anything that needs numbers must
	 * convert them itself.
	 */
	private String longitude;
	private String latitute;

	public CompanyBean()
	{

	}

	public String getCompanyName()
	{
		return companyName;
	}

	public int getCompanyType()
	{
		return companyType;
	}

	public String getCtypename()
	{
		return ctypename;
	}

	public int getId()
	{
		return id;
	}

	public String getLatitute()
	{
		return latitute;
	}

	public String getLongitude()
	{
		return longitude;
	}

	@Override
	public String getObjectName()
	{
		return companyName;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

	public void setCompanyType(int companyType)
	{
		this.companyType = companyType;
	}

	public void setCtypename(String ctypename)
	{
		this.ctypename = ctypename;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setLatitute(String latitute)
	{
		this.latitute = latitute;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

}
