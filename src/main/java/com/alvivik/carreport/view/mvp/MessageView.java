/*
 * View contract for reporting an error message or signalling that work has finished.
 */
package com.alvivik.carreport.view.mvp;

public interface MessageView extends CommonView
{

    void showError(String errorMessage);

    void onFinish();

}
