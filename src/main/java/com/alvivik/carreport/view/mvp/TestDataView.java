/*
 * View contract for showing quota, parameter and standard parameter lists, an error message, or an
 * empty state.
 */
package com.alvivik.carreport.view.mvp;

import com.alvivik.carreport.bean.TestParamsBean;
import com.alvivik.carreport.bean.TestQuotaBean;
import com.alvivik.carreport.bean.TestStandardParamBean;

import java.util.List;

public interface TestDataView extends CommonView
{

    void showError(String message);

    void showQuotaList(List<TestQuotaBean> datas);

    void showParamList(List<TestParamsBean> datas);

    void showStandardParamList(List<TestStandardParamBean> datas);

    void showEmpty();

}
