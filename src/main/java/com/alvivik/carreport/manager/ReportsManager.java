/*
 * Loads report lists and project lists and passes the results to a ReportListView. The shared
 * instance keeps the view from the latest getInstance call. Each load builds its request, hands it
 * the caller's params map and executes it. The callback turns a "true" success into a show call,
 * and a refusal into a view action chosen by error code.
 */
package com.alvivik.carreport.manager;

import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.request.ProjectListRequest;
import com.alvivik.carreport.request.ReportListRequest;
import com.alvivik.carreport.request.RequestCallback;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetProjectResponse;
import com.alvivik.carreport.response.GetReportResponse;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.mvp.ReportListView;

import java.util.Map;

/**
 * @desc 报告操作管理类
 */

public class ReportsManager {

    private ReportListView view;

    private static ReportsManager instance;

    private ReportsManager() {
    }

    public static ReportsManager getInstance(ReportListView view) {
        if (instance == null) {
            instance = new ReportsManager();
        }
        instance.setView(view);
        return instance;
    }

    private void setView(ReportListView view) {
        this.view = view;
    }

    /**
     * params is final because the callback reads it when logging the 1006 case.
     */
    public void loadReports(final Map<String, String> params) {
        LogUtil.logDebug("ReportsManager", params.toString());
        ReportListRequest listRequest = new ReportListRequest(new RequestCallback() {
            // This request shows no loading indicator, unlike loadProjects.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!(response instanceof GetReportResponse)) return;
                GetReportResponse reportResponse = (GetReportResponse) response;
                if (reportResponse.getSuccess().equals("true")) {
                    view.showReportList(reportResponse.getObj());
                } else {
                    String errorCode = reportResponse.getErrorCode();
                    // A refusal with no error code is dropped without any view call.
                    if (CommonUtils.isEmpty(errorCode)) {
                        return;
                    }
                    // 1005 sends the user to login, 1006 only logs the params and message, 1007
                    // shows the empty state, and 1008 shows the empty state plus the server's
                    // message; other codes do nothing.
                    switch (Integer.parseInt(errorCode)) {
                        case 1005:
                            view.gotoLogin();
                            break;
                        case 1006:
                            LogUtil.logError("ReportsManager", "params is error at getting report:" + params.toString() + reportResponse.getMessage());
                            break;
                        case 1007:
                            view.showEmpty();
                            break;
                        case 1008:
                            view.showEmpty();
                            view.showError(reportResponse.getMessage());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                // Unlike loadProjects, a failed report request is not logged here.
                view.showError(message);
            }

            @Override
            public void onFinish() {

            }
        });
        listRequest.setParams(params);
        listRequest.execute();
    }

    public void loadProjects(Map<String, String> params) {
        ProjectListRequest projectListRequest = new ProjectListRequest(new RequestCallback() {
            // Project loading is wrapped with showLoading and hideLoading through onStart and
            // onFinish.
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!(response instanceof GetProjectResponse)) return;
                GetProjectResponse projectResponse = (GetProjectResponse) response;
                // A success flag other than "true" shows nothing; the response is only logged
                // below in either case.
                if (projectResponse.getSuccess().equals("true")) {
                    view.showProjectList(projectResponse.getList());
                }
                LogUtil.logDebug("ReportsManager", response.toString());
            }

            @Override
            public void onError(Throwable e, String message) {
                view.showError(message);
                LogUtil.logError("ReportsManager", message);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
        projectListRequest.setParams(params);
        projectListRequest.execute();
    }
}
