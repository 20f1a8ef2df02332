/*
 * Serializable bean for one test parameter inside a ProBean, holding its id and name, the standard
 * data, the measured data and an int isGood flag.
 */
package com.alvivik.carreport.bean;

/**
 * 试验参数实体
 * 
 */
public class TestParamBean extends IBean
{
	/**
	 * The class declares no constructor, so only the implicit no-argument one exists, and every
	 * field starts null, or 0 for isGood.
	 */
	public static final long serializableID = 374893247340234208L;
	private String testParamId;
	private String testParamName;
	/**
	 * isGood is an int and reads 0 until set; nothing in this class limits it to particular
	 * values.
	 */
	private int isGood;//是否合格
	private String standardData;//标准数据
	private String testParamData;//检测数据
	public int getIsGood()
	{
		return isGood;
	}
	/**
	 * Returns testParamName, which is how the parameter is shown wherever display names are used.
	 */
	@Override
	public String getObjectName()
	{
		return testParamName;
	}
	public String getStandardData()
	{
		return standardData;
	}
	public String getTestParamData()
	{
		return testParamData;
	}
	public String getTestParamId()
	{
		return testParamId;
	}
	public String getTestParamName()
	{
		return testParamName;
	}
	public void setIsGood(int isGood)
	{
		this.isGood = isGood;
	}
	public void setStandardData(String standardData)
	{
		this.standardData = standardData;
	}
	public void setTestParamData(String testParamData)
	{
		this.testParamData = testParamData;
	}
	public void setTestParamId(String testParamId)
	{
		this.testParamId = testParamId;
	}
	public void setTestParamName(String testParamName)
	{
		this.testParamName = testParamName;
	}

}
