/*
 * Holds a tender's id and name; the name is reachable only through getObjectName, since no getter
 * of its own is declared.
 */
package com.alvivik.carreport.bean;

/**
 * 标段实体
 */
public class TenderBean extends IBean
{
	private int id;
	private String tenderName;

	public int getId()
	{
		return id;
	}

	@Override
	public String getObjectName()
	{
		return tenderName;
	}
}
