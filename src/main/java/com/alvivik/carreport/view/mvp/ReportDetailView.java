/*
 * View contract for showing a list of report detail items, an error message, or empty and retry
 * states.
 */
package com.alvivik.carreport.view.mvp;

import com.alvivik.carreport.bean.ReportDetailBean;

import java.util.List;

public interface ReportDetailView extends CommonView
{

    void showError(String message);

    void showReportDetail(List<ReportDetailBean> details);

    void showEmpty();

    void showRetry();

}
