/*
 * Callbacks LoginManager uses to report login results to the screen.
 */
package com.alvivik.carreport.business.login.view.contract;

import com.alvivik.carreport.view.mvp.CommonView;

/**
 * @desc 登录View
 */

public interface LoginView extends CommonView {

     void showMessage(String msg);
     
     void onLoginSuccess();
    
}
