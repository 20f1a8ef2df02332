/*
 * Holds a project's id and name with getters only; the name also serves as its object name, and
 * the tests fill it through Gson.
 */
package com.alvivik.carreport.bean;

/**
 * 工程项目实体
 */
public class ProjectBean extends IBean
{
	private int id;
	private String projectName;

	public int getId()
	{
		return id;
	}

	public String getProjectName()
	{
		return projectName;
	}

	@Override
	public String getObjectName()
	{
		return projectName;
	}
}
