/*
 * View contract for showing company and project lists, an error message, an empty or retry state,
 * and hiding a selector.
 */
package com.alvivik.carreport.view.mvp;

import com.alvivik.carreport.bean.CompanyBean;
import com.alvivik.carreport.bean.ProjectBean;

import java.util.List;

public interface CompanyListView extends CommonView
{

    void showError(String message);

    void showProjectList(List<ProjectBean> projects);

    void showCompanyList(List<CompanyBean> companies);

    void showEmpty();

    void showRetry();

    void hideSelector();

}
