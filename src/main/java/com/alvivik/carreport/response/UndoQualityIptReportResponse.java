package com.alvivik.carreport.response;

/****
 * 质检待审核报告
 */
public class UndoQualityIptReportResponse extends BaseResponse {

}
