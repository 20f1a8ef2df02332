/*
 * Sends the login request and turns its outcome into calls on a LoginView. A single shared
 * instance keeps the view given by the latest getInstance call, so login must come after
 * getInstance and reports to whichever view was bound last. On a "true" success the user id,
 * token, role type and company types are written to SettingsStore before onLoginSuccess runs, so
 * the view can rely on them being stored.
 */
package com.alvivik.carreport.manager;

import com.alvivik.carreport.app.CarReportApplication;
import com.alvivik.carreport.bean.UserBean;
import com.alvivik.carreport.business.login.view.contract.LoginView;
import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.request.LoginRequest;
import com.alvivik.carreport.request.RequestCallback;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.LoginResponse;
import com.alvivik.carreport.settings.SettingsStore;

import java.util.Map;

/**
 * @desc 登录操作管理类
 */

public class LoginManager {

    private LoginView loginView;
    private static LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance(LoginView loginView) {
        if (instance == null) {
            instance = new LoginManager();
        }
        instance.loginView = loginView;
        return instance;
    }

    public void login(Map<String, ?> params) {
        // Without a bound view there is nowhere to report to, so no request is made.
        if (loginView == null) {
            LogUtil.logError("LoginManager", "iLoginView is null");
            return;
        }
        // only the parameter names are logged, never the credentials
        LogUtil.logError("LoginManager",params.keySet().toString());
        // onStart shows the loading dialog and onFinish hides it; the success and error branches
        // never hide it themselves.
        LoginRequest loginRequest = new LoginRequest(new RequestCallback() {
            @Override
            public void onStart() {
                loginView.showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!(response instanceof LoginResponse)) return;
                LoginResponse loginResponse = (LoginResponse) response;
                if (loginResponse.getSuccess().equals("true")) {
                    UserBean userBean = loginResponse.getObj();
                    SettingsStore.getInstance().put(CarReportApplication.getAppContext(),
                            "userid",userBean.getUserId(),0);
                    SettingsStore.getInstance().put(CarReportApplication.getAppContext(),
                            "token",userBean.getToken(),0);
                    SettingsStore.getInstance().put(CarReportApplication.getAppContext(),
                            "roletype",Integer.valueOf(userBean.getRoleType()),0);
                    SettingsStore.getInstance().put(CarReportApplication.getAppContext(),
                            "companytype",userBean.getCompanyType(),0);
                    loginView.onLoginSuccess();
                } else {
                    // A response whose success flag is anything but "true" shows the server's
                    // message and leaves the stored values untouched.
                    loginView.showMessage(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                LogUtil.logError("LoginManager", e.toString());
                loginView.showMessage(message);
            }

            @Override
            public void onFinish() {
                loginView.hideLoading();
            }
        });
        loginRequest.setParams(params);
        loginRequest.execute();
    }
}
