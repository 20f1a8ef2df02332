/*
 * Serializable bean for one report being submitted: a set of String fields, one int project id,
 * and a list of InputParamBean entries in car_datas. It has no logic of its own; callers fill it
 * through its setters and read it back through its getters.
 */
package com.alvivik.carreport.bean;

import java.util.List;

public class InputReportBean extends IBean
{
	public static final long serializableID = 274893242340138308L;
	private String plate;
	private String outtemp;
	private String period;
	/**
	 * projectid is the only int field and reads 0 until set; companyid, endid and the asphalt ids
	 * are Strings.
	 */
	private int projectid;
	/**
	 * weight and outtemp are held as text and are never parsed or range-checked here.
	 */
	private String weight;
	private String companyid;
	private String createTime;
	private String companytype;
	private String endid;
	private String createUserId;
	private String asphalt_typeid;
	private String asphalt_standardid;
	private String asphalt_noid;
	/**
	 * Null until setCar_datas is called, so callers must handle a null list as well as an empty
	 * one.
	 */
	private List<InputParamBean> car_datas;

	public InputReportBean()
	{

	}

	public String getAsphalt_noid()
	{
		return asphalt_noid;
	}

	public String getAsphalt_standardid()
	{
		return asphalt_standardid;
	}

	public String getAsphalt_typeid()
	{
		return asphalt_typeid;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it also change
	 * this bean.
	 */
	public List<InputParamBean> getCar_datas()
	{
		return car_datas;
	}

	public String getCompanyid()
	{
		return companyid;
	}

	public String getCompanytype()
	{
		return companytype;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public String getCreateUserId()
	{
		return createUserId;
	}

	public String getEndid()
	{
		return endid;
	}

	/**
	 * Always returns null, so this bean has no display name.
	 */
	@Override
	public String getObjectName()
	{
		return null;
	}

	public String getOuttemp()
	{
		return outtemp;
	}

	public String getPeriod()
	{
		return period;
	}

	public String getPlate()
	{
		return plate;
	}

	public int getProjectid()
	{
		return projectid;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setAsphalt_noid(String asphalt_noid)
	{
		this.asphalt_noid = asphalt_noid;
	}

	public void setAsphalt_standardid(String asphalt_standardid)
	{
		this.asphalt_standardid = asphalt_standardid;
	}

	public void setAsphalt_typeid(String asphalt_typeid)
	{
		this.asphalt_typeid = asphalt_typeid;
	}

	/**
	 * Stores the caller's list reference directly, so later edits to that list show up in this
	 * bean.
	 */
	public void setCar_datas(List<InputParamBean> car_datas)
	{
		this.car_datas = car_datas;
	}

	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}

	public void setCompanytype(String companytype)
	{
		this.companytype = companytype;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setCreateUserId(String createUserId)
	{
		this.createUserId = createUserId;
	}

	public void setEndid(String endid)
	{
		this.endid = endid;
	}

	public void setOuttemp(String outtemp)
	{
		this.outtemp = outtemp;
	}

	public void setPeriod(String period)
	{
		this.period = period;
	}

	public void setPlate(String plate)
	{
		this.plate = plate;
	}

	public void setProjectid(int projectid)
	{
		this.projectid = projectid;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}
}
