/*
 * Lets the user enter decimal test values for a report. The quota spinner lists quotas for the
 * pitch type passed in, each quota's params become EditText rows, and the standard-param spinner
 * lists options for whichever row has focus. Every request goes through TestDataManager with the
 * stored token as arg0, and results return through the TestDataView callbacks. Rows are saved per
 * quota into paramsByQuota before the quota changes and before submit. Submit then turns every
 * cached non-empty value into one JSON report.
 */
package com.alvivik.carreport.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.EditTextKeyHolder;
import com.alvivik.carreport.bean.IBean;
import com.alvivik.carreport.bean.InputParamBean;
import com.alvivik.carreport.bean.InputReportBean;
import com.alvivik.carreport.bean.PitchTypeBean;
import com.alvivik.carreport.bean.ProjectBean;
import com.alvivik.carreport.bean.TenderBean;
import com.alvivik.carreport.bean.TestParamsBean;
import com.alvivik.carreport.bean.TestQuotaBean;
import com.alvivik.carreport.bean.TestStandardParamBean;
import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.manager.TestDataManager;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.util.DateTimeUtil;
import com.alvivik.carreport.view.adapter.ProjectListAdapter;
import com.alvivik.carreport.view.mvp.TestDataView;
import com.alvivik.carreport.view.widget.LoadingDialogHelper;
import com.alvivik.carreport.view.widget.spinner.CustomSpinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上报报表
 */

public class InputReportActivity extends BaseToolbarActivity implements View.OnClickListener, TestDataView {

    private CustomSpinnerLayout testQuotaSpinner;
    private LinearLayout paramsLayout;
    private CustomSpinnerLayout standardParamSpinner;
    private View noDataLayout;
    private Button submitButton;
    private LoadingDialogHelper loadingDialog;
    private TestDataManager reportPresenter;

    private ProjectListAdapter quotaAdapter;
    private ProjectListAdapter standardAdapter;

    /**
     * These lists are shared by reference with the two adapters. They are cleared and refilled in
     * place, then the spinner is refreshed, so the adapters never need to be recreated.
     */
    private List<IBean> quotaItems = new ArrayList<>();
    private List<IBean> standardItems = new ArrayList<>();
    /**
     * Params of the quota currently shown, as last delivered by showParamList. Index i lines up
     * with paramHolders index i whenever both sizes match.
     */
    private List<TestParamsBean> testParams;

    /**
     * Entered params cached per quota rkey, so switching quotas keeps earlier input and submit can
     * send every quota under the quota it was typed for.
     */
    private Map<String, List<TestParamsBean>> paramsByQuota = new HashMap<>();
    /**
     * One holder per EditText in paramsLayout, in the same order as testParams. standardKey holds
     * the standard-param rkey chosen for that row.
     */
    private List<EditTextKeyHolder> paramHolders = new ArrayList<>();

    private InputReportBean reportBean;
    private ProjectBean project;
    private TenderBean tender;
    private PitchTypeBean pitchType;

    /**
     * selectedTag is the rkey tag of the EditText that last gained focus. selectedStandardParam is
     * the current spinner pick, updated after each load and each tap.
     */
    private TestQuotaBean selectedQuota;
    private TestStandardParamBean selectedStandardParam;
    private String selectedTag;

    @Override
    protected int getLayoutId() {
        return R.layout.input_report;
    }

    @Override
    protected void initViews() {
        testQuotaSpinner = findViewById(R.id.spinner_test_quota);
        paramsLayout = findViewById(R.id.layout_params);
        standardParamSpinner = findViewById(R.id.spinner_test_standard_param);
        noDataLayout = findViewById(R.id.layout_no_data);
        submitButton = findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(this);

        testQuotaSpinner.setOnPopupViewItemClickListener(new CustomSpinnerLayout.OnPopupViewItemClickListener() {
            @Override
            public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the rows of the quota being left before selectedQuota changes, because
                // saveInputParams keys the cache by selectedQuota's rkey.
                saveInputParams();
                selectedQuota = (TestQuotaBean) testQuotaSpinner.getSelectItem();
                loadTestParams();
            }
        });
    }

    /**
     * Shows exactly one of the no-data view and the params layout.
     */
    private void showNoData(boolean visible) {
        if (visible) {
            noDataLayout.setVisibility(View.VISIBLE);
            paramsLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            paramsLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initData() {
        TitleBarBuilder builder = new TitleBarBuilder(this);
        // The right title-bar button opens ReportIssureActivity.
        builder.enableBackButton().setTitle(getString(R.string.input_report))
                .enableRightButton()
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, ReportIssureActivity.class));
                    }
                })
                .apply();

    }

    /**
     * Requests the standard params for one row's rkey. The result arrives in
     * showStandardParamList, which replaces the spinner contents.
     */
    private void loadParamsByTag(String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        params.put("arg1", tag);
        reportPresenter.queryStandardParam(params);
    }

    /**
     * Reads the report, project, tender and pitch type from the Intent extras. A missing or
     * wrongly typed report extra leaves a fresh InputReportBean, while the other three fields stay
     * null. It then fills the creator id and tender id and starts the quota request.
     */
    private void initReportData() {
        Intent intent = getIntent();
        reportBean = new InputReportBean();
        Object reportObj = intent.getSerializableExtra("input_report");
        if (reportObj instanceof InputReportBean) {
            reportBean = (InputReportBean) reportObj;
        }

        Object projectObj = intent.getSerializableExtra("select_project");
        if (projectObj instanceof ProjectBean) {
            project = (ProjectBean) projectObj;
        }

        Object tenderObj = intent.getSerializableExtra("select_tender");
        if (tenderObj instanceof TenderBean) {
            tender = (TenderBean) tenderObj;
        }

        Object pitchObj = intent.getSerializableExtra("select_pitch");
        if (pitchObj instanceof PitchTypeBean) {
            pitchType = (PitchTypeBean) pitchObj;
        }

        reportBean.setCreateUserId(SettingsStore.getInstance().getValue(context, "userid").toString());
        reportBean.setEndid(String.valueOf(tender.getId()));
        loadingDialog.setMessage(getString(R.string.loading_msg));
        loadTestQuotas();

        quotaAdapter = new ProjectListAdapter(quotaItems, context);
        testQuotaSpinner.setAdapter(quotaAdapter);

        standardAdapter = new ProjectListAdapter(standardItems, context);
        standardParamSpinner.setAdapter(standardAdapter);
        // Only records the pick. The row's standardKey is copied from it when that row loses focus
        // or when saveInputParams runs.
        standardParamSpinner.setOnPopupViewItemClickListener(new CustomSpinnerLayout.OnPopupViewItemClickListener() {
            @Override
            public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedStandardParam = (TestStandardParamBean) standardParamSpinner.getSelectItem();
            }
        });
    }

    /**
     * First stores the current standard pick on the first row whose tag equals selectedTag. If
     * there are params and the row count equals the param count, each row's text and standardKey
     * are then copied into the TestParamsBean at the same index. Example: with 3 params and 3
     * rows, typing "2.5" in row 1 calls testParams.get(1).setData("2.5"). If the counts differ,
     * the list is cached without the new text.
     */
    private void saveInputParams() {
        for (int i = 0; i < paramHolders.size(); i++) {
            if (paramHolders.get(i).editText.getTag().equals(selectedTag)) {
                paramHolders.get(i).standardKey = selectedStandardParam.getRkey();
                break;
            }
        }

        // With no params for this quota there is nothing to cache, so paramsByQuota is left
        // unchanged.
        if (testParams == null || testParams.size() == 0) {
            return;
        }

        if (testParams.size() == paramHolders.size()) {
            for (int i = 0; i < testParams.size(); i++) {
                EditTextKeyHolder holder = paramHolders.get(i);
                testParams.get(i).setData(holder.editText.getText().toString());
                testParams.get(i).setStandardKey(holder.standardKey);
            }
        }

        // Overwrites any earlier entry for this quota rkey. The value stored is the testParams
        // list object itself.
        paramsByQuota.put(selectedQuota.getRkey(), testParams);
    }

    /**
     * Quotas are requested by the pitch type's rkey, and the result arrives in showQuotaList.
     */
    private void loadTestQuotas() {
        Map<String, String> params = new HashMap<>();
        params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        params.put("arg1", pitchType.getRkey());
        reportPresenter.queryTestQuota(params);
    }


    /**
     * Params are requested for the selected quota's rkey, and showParamList rebuilds the rows from
     * the result.
     */
    private void loadTestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        params.put("arg1", selectedQuota.getRkey());
        reportPresenter.queryTestParam(params);
    }

    /**
     * Builds one InputParamBean for each cached param with non-empty data, across every quota in
     * paramsByQuota. Each bean carries its quota rkey as zbTypeId, the row's rkey as test_proid
     * and the chosen standard key as test_paramid. Example: quota A holding ["1.2", ""] and quota
     * B holding ["3"] give two entries. Their order follows HashMap iteration, not the order in
     * which quotas were picked.
     */
    private void submitReport() {

        reportBean.setProjectid(project.getId());
        List<InputParamBean> carData = new ArrayList<>();
        Iterator<Map.Entry<String, List<TestParamsBean>>> iterator = paramsByQuota.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<TestParamsBean>> entry = iterator.next();
            List<TestParamsBean> params = entry.getValue();
            for (TestParamsBean param : params) {
                if (!param.getData().equals("")) {
                    InputParamBean bean = new InputParamBean();
                    bean.setZbTypeId(entry.getKey());
                    bean.setCreateUserId(SettingsStore.getInstance().getValue(context, "userid").toString());
                    bean.setTest_paramid(param.getStandardKey());
                    bean.setTest_proid(param.getRkey());
                    bean.setData(param.getData());
                    // Each entry is stamped with the time at which the list is built.
                    bean.setCreateTime(DateTimeUtil.nowDateTimeString());
                    carData.add(bean);
                }
            }
        }


        reportBean.setCar_datas(carData);
        Gson gson = new Gson();
        // The whole report, car_datas included, is logged at debug level and then sent as the arg1
        // JSON string next to the token.
        String reportJson = gson.toJson(reportBean, InputReportBean.class);

        LogUtil.logDebug("InputReportActivity", reportJson);

        Map<String, String> params = new HashMap<>();
        params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        params.put("arg1", reportJson);

        reportPresenter.submitReport(params);
    }

    @Override
    protected void onReloginSuccess() {
        // After re-login the flow restarts from the quota request.
        loadTestQuotas();
    }

    @Override
    public void showError(String error) {
        CommonUtils.showToast(context, error);
    }

    @Override
    public void showQuotaList(List<TestQuotaBean> quotas) {
        // Replaces the quotas in place in the list shared with quotaAdapter.
        quotaItems.clear();
        quotaItems.addAll(quotas);
        testQuotaSpinner.refreshData();
    }

    /**
     * Rebuilds every row for the newly loaded quota. Each row's tag is the param rkey, its hint is
     * the param name, and input is limited to decimal numbers. If paramsByQuota already holds at
     * least as many params for this quota, the old values are refilled by index. An empty result
     * shows the no-data view and leaves paramHolders untouched.
     */
    @Override
    public void showParamList(List<TestParamsBean> params) {
        testParams = params;
        // Old rows are removed in both branches, so an empty result never leaves the previous
        // quota's fields on screen.
        paramsLayout.removeAllViews();
        if (CommonUtils.isEmpty(testParams)) {
            showNoData(true);
        } else {
            paramHolders.clear();
            showNoData(false);
            List<TestParamsBean> oldParams = paramsByQuota.get(selectedQuota.getRkey());
            for (int i = 0; i < testParams.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.param_table_item, null);
                final EditText editText = view.findViewById(R.id.txt_param_data);
                editText.setTag(testParams.get(i).getRkey());
                editText.setHint(testParams.get(i).getObjectName());
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                if (oldParams != null && oldParams.size() >= testParams.size()) {
                    editText.setText(oldParams.get(i).getData());
                }

                // Gaining focus marks this row as selected and reloads the standard spinner for
                // its rkey. Losing focus stores the current spinner pick as this row's
                // standardKey.
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            selectedTag = v.getTag().toString();
                            loadParamsByTag(selectedTag);
                        } else {
                            for (int i = 0; i < paramHolders.size(); i++) {
                                if (editText.getTag().equals(paramHolders.get(i).editText.getTag())) {
                                    paramHolders.get(i).standardKey = selectedStandardParam.getRkey();
                                }
                            }
                        }
                    }
                });

                EditTextKeyHolder holder = new EditTextKeyHolder();
                holder.editText = editText;
                paramHolders.add(holder);
                paramsLayout.addView(view);
            }

            // Loads the standard options for the first row so the spinner is filled before any row
            // gains focus. paramHolders cannot be empty here, because one holder is added per
            // param and testParams is non-empty.
            loadParamsByTag(paramHolders.get(0).editText.getTag().toString());
        }
    }

    @Override
    public void showStandardParamList(List<TestStandardParamBean> standardParams) {
        standardItems.clear();
        standardItems.addAll(standardParams);
        standardParamSpinner.refreshData();
        // The pick is read right after the refresh, so selectedStandardParam already reflects the
        // newly loaded options for the focused row.
        selectedStandardParam = (TestStandardParamBean) standardParamSpinner.getSelectItem();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showEmpty() {
        // Stores the report period under "transport_period", then returns to ReportsListActivity.
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance in the back stack and
        // finishes the activities above it.
        SettingsStore.getInstance().put(this, "transport_period", reportBean.getPeriod(), 0);
        Intent mainIntent = new Intent(context, ReportsListActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Saves the visible rows first, so the current quota's latest input is in
                // paramsByQuota before the report is built.
                saveInputParams();
                submitReport();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportPresenter = TestDataManager.getInstance(this);
        loadingDialog = new LoadingDialogHelper(context, getString(R.string.loading_msg));

        // Runs after the presenter and loading dialog exist, because initReportData uses both.
        initReportData();
    }
}
