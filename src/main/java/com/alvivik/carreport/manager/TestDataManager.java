/*
 * Runs four requests for test data and passes their results to a TestDataView: quotas, parameters
 * and standard parameters are loaded and shown as lists, and submitReport sends a report. The
 * shared instance reports to the view from the latest getInstance call. Each method builds its
 * request, sets the caller's params and executes it. Refusals go through showFailure, which either
 * sends the user to login or shows the server's message.
 */
package com.alvivik.carreport.manager;

import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.request.AddReportRequest;
import com.alvivik.carreport.request.RequestCallback;
import com.alvivik.carreport.request.StandardParamRequest;
import com.alvivik.carreport.request.TestParamRequest;
import com.alvivik.carreport.request.TestQuotaRequest;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetStandardParamResponse;
import com.alvivik.carreport.response.GetTestParamResponse;
import com.alvivik.carreport.response.GetTestQuotaResponse;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.mvp.TestDataView;

import java.util.Map;

/**
 * @desc 试验数据操作管理类
 */

public class TestDataManager {

    private TestDataView view;

    private static TestDataManager instance;

    private TestDataManager() {
    }

    public static TestDataManager getInstance(TestDataView testDataView) {
        if (instance == null) {
            instance = new TestDataManager();
        }
        instance.view = testDataView;
        return instance;
    }

    /**
     * A refused call: an unknown token (1005) asks for login again, any other refusal shows the
     * server's message.
     */
    private void showFailure(BaseResponse response) {
        if ("1005".equals(response.getErrorCode())) {
            view.gotoLogin();
        } else {
            view.showError(response.getMessage());
        }
    }

    /**
     * Wrapped in showLoading and hideLoading; a refused response with an empty error code shows
     * nothing at all.
     */
    public void queryTestQuota(Map<String, String> params) {
        TestQuotaRequest testQuotaRequest = new TestQuotaRequest(new RequestCallback() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!(response instanceof GetTestQuotaResponse)) return;
                GetTestQuotaResponse quotaResponse = (GetTestQuotaResponse) response;
                if (quotaResponse.getSuccess().equals("true")) {
                    view.showQuotaList(quotaResponse.getObj());
                } else if (!CommonUtils.isEmpty(quotaResponse.getErrorCode())) {
                    showFailure(quotaResponse);
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                // Transport errors show the callback's message directly, without the 1005 check in
                // showFailure.
                view.showError(message);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
        testQuotaRequest.setParams(params);
        testQuotaRequest.execute();
    }

    /**
     * Same flow as queryTestQuota, for the parameter list shown through showParamList.
     */
    public void queryTestParam(Map<String, String> params) {
        TestParamRequest testParamRequest = new TestParamRequest(new RequestCallback() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!(response instanceof GetTestParamResponse)) return;
                GetTestParamResponse paramResponse = (GetTestParamResponse) response;
                if (paramResponse.getSuccess().equals("true")) {
                    view.showParamList(paramResponse.getObj());
                } else if (!CommonUtils.isEmpty(paramResponse.getErrorCode())) {
                    showFailure(paramResponse);
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                view.showError(message);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
        testParamRequest.setParams(params);
        testParamRequest.execute();
    }

    /**
     * Unlike the other loads, this one shows no loading indicator, since onStart and onFinish are
     * empty.
     */
    public void queryStandardParam(Map<String, String> params) {
        StandardParamRequest standardParamRequest = new StandardParamRequest(new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!(response instanceof GetStandardParamResponse)) return;
                GetStandardParamResponse standardParamResponse = (GetStandardParamResponse) response;
                if (standardParamResponse.getSuccess().equals("true")) {
                    view.showStandardParamList(standardParamResponse.getObj());
                } else if (!CommonUtils.isEmpty(standardParamResponse.getErrorCode())) {
                    showFailure(standardParamResponse);
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                view.showError(message);
            }

            @Override
            public void onFinish() {

            }
        });
        standardParamRequest.setParams(params);
        standardParamRequest.execute();
    }

    /**
     * Unlike the three queries, the response is checked only for null and not for its type. Every
     * refusal goes to showFailure even without an error code, and there it falls to showError with
     * the server's message.
     */
    public void submitReport(Map<String, String> params) {
        AddReportRequest addReportRequest = new AddReportRequest(new RequestCallback() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // A null response is only logged under the InputReportManager tag, and closing the
                // loading dialog is left to onFinish.
                if (response == null) {
                    LogUtil.logDebug("InputReportManager", "response is null");
                    return;
                }
                if (response.getSuccess().equals("true")) {
                    // On success the view is cleared with showEmpty, and the success text goes
                    // through showError, the same call used for failures.
                    view.showEmpty();
                    view.showError("提交成功");
                } else {
                    showFailure(response);
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                view.showError(message);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
        addReportRequest.setParams(params);
        addReportRequest.execute();
    }
}
