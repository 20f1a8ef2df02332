/*
 * Serializable bean for a saved report. Besides its String fields it holds proBeanList, which
 * makes the nesting ReportBean to ProBean to TestParamBean. It has no logic of its own; all access
 * goes through the plain getters and setters.
 */
package com.alvivik.carreport.bean;

import java.util.List;

public class ReportBean extends IBean
{
	public static final long serializableID = 374893247340934308L;
	/**
	 * Every field of this bean is a String, including id, weight, outtemp and cycle, so nothing
	 * here parses or validates them.
	 */
	private String id;
	private String asphalt_noid;
	private String plate;
	private String asphalt_standardid;
	private String tstatus;
	/**
	 * cycle is a String here, while ReportDetailBean holds its cycle as an int, so moving the
	 * value between the two beans needs a conversion.
	 */
	private String cycle;
	private String tendername;
	private String outtemp;
	private String companytype;
	private String createTime;
	private String asphalt_typeid;
	private String companyid;
	private String endid;
	private String projectname;
	private String weight;
	private String companyname;
	private String createUserId;
	/**
	 * Null until setProBeanList is called; code walking the project list must check for null
	 * before iterating.
	 */
	private List<ProBean> proBeanList;

	public ReportBean()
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

	public String getCompanyid()
	{
		return companyid;
	}

	public String getCompanyname()
	{
		return companyname;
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

	public String getCycle()
	{
		return cycle;
	}

	public String getEndid()
	{
		return endid;
	}

	public String getId()
	{
		return id;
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

	public String getPlate()
	{
		return plate;
	}

	/**
	 * Returns the list reference itself, so edits made through it change this report.
	 */
	public List<ProBean> getProBeanList()
	{
		return proBeanList;
	}

	public String getProjectname()
	{
		return projectname;
	}

	public String getTendername()
	{
		return tendername;
	}

	public String getTstatus()
	{
		return tstatus;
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

	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}

	public void setCompanyname(String companyname)
	{
		this.companyname = companyname;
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

	public void setCycle(String cycle)
	{
		this.cycle = cycle;
	}

	public void setEndid(String endid)
	{
		this.endid = endid;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setOuttemp(String outtemp)
	{
		this.outtemp = outtemp;
	}

	public void setPlate(String plate)
	{
		this.plate = plate;
	}

	/**
	 * Stores the reference without copying it, so the caller and this bean share the same list.
	 */
	public void setProBeanList(List<ProBean> proBeanList)
	{
		this.proBeanList = proBeanList;
	}

	public void setProjectname(String projectname)
	{
		this.projectname = projectname;
	}

	public void setTendername(String tendername)
	{
		this.tendername = tendername;
	}

	public void setTstatus(String tstatus)
	{
		this.tstatus = tstatus;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}
}
