/*
 * Serializable holder for two separate lists of ReportDetailBean rows, carReportVos and
 * tCarReportVos, which are read and replaced only as whole lists.
 */
package com.alvivik.carreport.bean;

import java.util.List;

public class ReportDetailHolderBean extends IBean
{
	public static final long serializableID = 274893348348594358L;
	/**
	 * Both lists stay null until set, and the getters return the stored references, not copies.
	 */
	private List<ReportDetailBean> carReportVos;
	private List<ReportDetailBean> tCarReportVos;

	public ReportDetailHolderBean()
	{

	}

	public List<ReportDetailBean> getCarReportVos()
	{
		return carReportVos;
	}

	@Override
	public String getObjectName()
	{
		return null;
	}

	/**
	 * The accessor names keep the field's lower-case first letter, as gettCarReportVos and
	 * settCarReportVos.
	 */
	public List<ReportDetailBean> gettCarReportVos()
	{
		return tCarReportVos;
	}

	public void setCarReportVos(List<ReportDetailBean> carReportVos)
	{
		this.carReportVos = carReportVos;
	}

	public void settCarReportVos(List<ReportDetailBean> tCarReportVos)
	{
		this.tCarReportVos = tCarReportVos;
	}
}
