/*
 * Callback contract; BaseToolbarActivity implements it by opening LoginActivity for a result.
 */
package com.alvivik.carreport.view.mvp;

public interface ReloginView
{
    //跳转到登录界面
    void gotoLogin();

}
