/*
 * Loads a report's details and passes them to a ReportDetailView, after copying code values from
 * one list in the response into the other. loadReportDetail sends the request. On a "true" success
 * the holder goes through mergeReportDetails; otherwise the error code picks the view call. The
 * shared instance reports to the view given by the latest getInstance call.
 */
package com.alvivik.carreport.manager;

import com.alvivik.carreport.bean.ReportDetailBean;
import com.alvivik.carreport.bean.ReportDetailHolderBean;
import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.request.ReportDetailRequest;
import com.alvivik.carreport.request.RequestCallback;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetReportDetailResponse;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.mvp.ReportDetailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 查看报告详情操作管理类
 */

public class ReportDetailManager {

    private ReportDetailView view;

    private static ReportDetailManager instance;

    private ReportDetailManager() {
    }

    public static ReportDetailManager getInstance(ReportDetailView view) {
        if (instance == null) {
            instance = new ReportDetailManager();
        }
        instance.setView(view);
        return instance;
    }

    /**
     * Walks the list from gettCarReportVos and, for each entry, takes the codeValue of the first
     * entry in getCarReportVos that matches on all compared fields. The gettCarReportVos list is
     * changed in place and returned, and entries with no match keep their own codeValue. A null
     * holder gives an empty list.
     */
    private List<ReportDetailBean> mergeReportDetails(ReportDetailHolderBean holderBean) {
         if(holderBean == null){
             return new ArrayList<ReportDetailBean>();
         }
        List<ReportDetailBean> carReportVos = holderBean.getCarReportVos();
        List<ReportDetailBean> old = holderBean.gettCarReportVos();
        for(ReportDetailBean newBean : old){
            for(ReportDetailBean detailBean : carReportVos){
                // cycle is compared with == while every string field goes through isFieldMatched,
                // so a null on either side counts as a match for that field.
                if(isFieldMatched(newBean.getAls(),detailBean.getAls()) &&
                   isFieldMatched(newBean.getCompanyName(),detailBean.getCompanyName()) &&
                   isFieldMatched(newBean.getCreateTime(),detailBean.getCreateTime()) &&
                   newBean.getCycle() == detailBean.getCycle() &&
                   isFieldMatched(newBean.getEndTime(),detailBean.getEndTime()) &&
                   isFieldMatched(newBean.getParameter(),detailBean.getParameter()) &&
                   isFieldMatched(newBean.getParameterVal(),detailBean.getParameterVal()) &&
                   isFieldMatched(newBean.getStandardName(),detailBean.getStandardName()) &&
                   isFieldMatched(newBean.getTenderName(),detailBean.getTenderName()) &&
                   isFieldMatched(newBean.getzBType(),detailBean.getzBType())){
                    newBean.setCodeValue(detailBean.getCodeValue());
                    break;
                }
            }
        }
        return old;
    }

    /**
     * 判断字段是否匹配
     * @param newField
     * @param oldField
     * @return true表示是相同 false表示不同
     */
    private boolean isFieldMatched(String newField, String oldField) {
        // Only two non-null strings can differ: ("A", null) and (null, "B") both give true, and
        // ("A", "B") gives false.
        if(newField != null){
            if(oldField == null) return true;
            return newField.equals(oldField);
        }
        return true;
    }

    private void setView(ReportDetailView view) {
        this.view = view;
    }

    /**
     * 请求数据 请求内容，异常处理放在onSuccess中
     *
     * @param params
     */
    public void loadReportDetail(Map<String, String> params) {
        ReportDetailRequest request = new ReportDetailRequest(new RequestCallback() {
            // No loading indicator is shown or hidden for this request.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!(response instanceof GetReportDetailResponse)) return;
                GetReportDetailResponse detailResponse = (GetReportDetailResponse) response;
                if (detailResponse.getSuccess().equals("true")) {
                    view.showReportDetail(mergeReportDetails(detailResponse.getObj()));
                } else {
                    String errorCode = detailResponse.getErrorCode();
                    LogUtil.logError("ReportDetailManager", "查看报告详情" + errorCode + detailResponse.getMessage());
                    // Without an error code nothing is shown to the user; the failure appears only
                    // in the log above.
                    if (CommonUtils.isEmpty(errorCode)) {
                        return;
                    }
                   // 1005 sends the user to login, 1007 shows the empty state, and 1008 shows the
                   // message together with showRetry; 1006 or any other code changes nothing on
                   // screen.
                   switch (Integer.parseInt(errorCode)) {
                        case 1005:
                            view.gotoLogin();
                            break;
                        case 1006:
                            break;
                        case 1007:
                            view.showEmpty();
                            break;
                        case 1008:
                            view.showError(detailResponse.getMessage());
                            view.showRetry();
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                // The error, and the prompt whose tap loads again.
                view.showError(message);
                view.showEmpty();
            }

            @Override
            public void onFinish() {

            }
        });
        request.setParams(params);
        request.execute();
    }

}
