/*
 * Base view contract adding loading indicator control to the inherited relogin callback.
 */
package com.alvivik.carreport.view.mvp;

public interface CommonView extends ReloginView
{

    void showLoading();

    void hideLoading();

}
