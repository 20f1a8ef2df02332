/*
 * Serializable bean for one test project: an id, a name and the list of TestParamBean results
 * belonging to it. ReportBean nests a list of these in turn.
 */
package com.alvivik.carreport.bean;

import java.util.List;

/**
 * 试验项目实体
 * 
 */
public class ProBean extends IBean
{
	public static final long serializableID = 374893247340234308L;
	private String testProId;
	private String testProName;
	private List<TestParamBean> testParamList;

	public ProBean()
	{

	}

	/**
	 * Keeps the given list reference without copying it, and any argument may be null.
	 */
	public ProBean(String testProId, String testProName, List<TestParamBean> testParamList)
	{
		super();
		this.testProId = testProId;
		this.testProName = testProName;
		this.testParamList = testParamList;
	}

	/**
	 * Returns the project name, which is how this bean appears wherever display names are used.
	 */
	@Override
	public String getObjectName()
	{
		return testProName;
	}

	/**
	 * Returns the stored list itself, which is null when neither the constructor nor the setter
	 * supplied one.
	 */
	public List<TestParamBean> getTestParamList()
	{
		return testParamList;
	}

	public String getTestProId()
	{
		return testProId;
	}

	public String getTestProName()
	{
		return testProName;
	}

	public void setTestParamList(List<TestParamBean> testParamList)
	{
		this.testParamList = testParamList;
	}

	public void setTestProId(String testProId)
	{
		this.testProId = testProId;
	}

	public void setTestProName(String testProName)
	{
		this.testProName = testProName;
	}

}
