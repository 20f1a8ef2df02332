/*
 * View contract for showing report and project lists, an error message, or an empty state; unlike
 * several sibling views it has no retry call.
 */
package com.alvivik.carreport.view.mvp;

import com.alvivik.carreport.bean.ProjectBean;
import com.alvivik.carreport.bean.ReportBean;

import java.util.List;

public interface ReportListView extends CommonView
{

    void showError(String message);

    void showReportList(List<ReportBean> reports);

    void showProjectList(List<ProjectBean> projects);

    void showEmpty();

}
