/*
 * Serializable bean for one row of report detail, with a parameter, its min and max, the measured
 * value and related names and times. All fields are Strings except cycle, and it has accessors
 * only, with no logic.
 */
package com.alvivik.carreport.bean;

public class ReportDetailBean extends IBean
{
	public static final long serializableID = 274893343348134358L;
	private String zBType;
	private String standardName;
	private String tenderName;
	private String endTime;
	private String createTime;
	private String id;
	private String projectName;
	private String parameter;
	/**
	 * paramMin and paramMax are text, so any check of parameterVal against them must parse all
	 * three values first.
	 */
	private String paramMin;
	private String paramMax;
	private String codeValue;
	private String parameterVal;
	private String als;
	private String reportName;
	private String companyName;
	/**
	 * cycle is an int and reads 0 when never set, which cannot be told apart from a real value of
	 * 0.
	 */
	private int cycle;

	public ReportDetailBean()
	{

	}

	public String getAls()
	{
		return als;
	}

	public String getCodeValue()
	{
		return codeValue;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public int getCycle()
	{
		return cycle;
	}

	public String getEndTime()
	{
		return endTime;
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

	public String getParamMax()
	{
		return paramMax;
	}

	public String getParamMin()
	{
		return paramMin;
	}

	public String getParameter()
	{
		return parameter;
	}

	public String getParameterVal()
	{
		return parameterVal;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public String getReportName()
	{
		return reportName;
	}

	public String getStandardName()
	{
		return standardName;
	}

	public String getTenderName()
	{
		return tenderName;
	}

	/**
	 * The accessor names keep the field's lower-case first letter, as getzBType and setzBType.
	 */
	public String getzBType()
	{
		return zBType;
	}

	public void setAls(String als)
	{
		this.als = als;
	}

	public void setCodeValue(String codeValue)
	{
		this.codeValue = codeValue;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setCycle(int cycle)
	{
		this.cycle = cycle;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setParamMax(String paramMax)
	{
		this.paramMax = paramMax;
	}

	public void setParamMin(String paramMin)
	{
		this.paramMin = paramMin;
	}

	public void setParameter(String parameter)
	{
		this.parameter = parameter;
	}

	public void setParameterVal(String parameterVal)
	{
		this.parameterVal = parameterVal;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public void setReportName(String reportName)
	{
		this.reportName = reportName;
	}

	public void setStandardName(String standardName)
	{
		this.standardName = standardName;
	}

	public void setTenderName(String tenderName)
	{
		this.tenderName = tenderName;
	}

	public void setzBType(String zBType)
	{
		this.zBType = zBType;
	}
}
