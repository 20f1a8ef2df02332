package com.alvivik.carreport.view.mvp;

import com.alvivik.carreport.bean.CompanyBean;
import com.alvivik.carreport.bean.PitchTypeBean;
import com.alvivik.carreport.bean.ProjectBean;
import com.alvivik.carreport.bean.TenderBean;

import java.util.List;

/**
 * View contract that presents project, tender and company lists, three pitch type lists through
 * separate calls for types, sub types and detail types, and error, empty and retry states.
 */
public interface TenderView extends CommonView
{

    void showError(String message);

    void showProjectList(List<ProjectBean> projectBeans);

    void showTenderList(List<TenderBean> beans);

    void showCompanyList(List<CompanyBean> companyBeans);

    void showPitchTypes(List<PitchTypeBean> typeBeans);

    void showPitchSubTypes(List<PitchTypeBean> typeBeans);

    void showPitchDetailTypes(List<PitchTypeBean> typeBeans);

    void showEmpty();

    void showRetry();

}
