/*
 * Shows the detail rows of one report. The ReportBean from the Intent extra supplies the id, which
 * ReportDetailManager requests together with the stored token. Results come back through
 * showReportDetail, showEmpty, showRetry and showError. A NoDataLayout serves as the list's empty
 * view, and its reload button repeats the same request.
 */
package com.alvivik.carreport.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.ReportBean;
import com.alvivik.carreport.bean.ReportDetailBean;
import com.alvivik.carreport.manager.ReportDetailManager;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.adapter.ReportDetailAdapter;
import com.alvivik.carreport.view.mvp.ReportDetailView;
import com.alvivik.carreport.view.widget.NoDataLayout;
import com.alvivik.carreport.view.widget.listview.PListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表详情页
 */

public class ReportDetailActivity extends BaseToolbarActivity implements ReportDetailView {

    private PListView listView;
    private NoDataLayout noDataLayout;

    protected ReportBean report;

    private ReportDetailManager presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.report_detail;
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.listview_detail);
        // Pull-to-load and pull-to-refresh are off, so data is reloaded only through the no-data
        // layout or after re-login.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        noDataLayout = findViewById(R.id.layout_no_data);
        listView.setEmptyView(noDataLayout);

        noDataLayout.setOnClickReloadListener(new NoDataLayout.ReloadListener() {
            @Override
            public void onReload() {
                loadReportDetail();
            }
        });
    }

    /**
     * If the extra is missing or is not a ReportBean, report stays null and no request is made.
     */
    private void loadReportFromIntent() {
        Intent intent = getIntent();
        Object reportObj = intent.getSerializableExtra("report_detail");
        if (reportObj instanceof ReportBean) {
            report = (ReportBean) reportObj;
            loadReportDetail();
        }
    }

    private void loadReportDetail() {
        // The same null check guards the reload and re-login paths, which can run when no report
        // was passed in.
        if (report == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        params.put("arg1", report.getId());
        presenter.loadReportDetail(params);
    }

    @Override
    protected void initData() {
        TitleBarBuilder builder = new TitleBarBuilder(this);
        builder.enableBackButton().setTitle(getString(R.string.detail_report)).apply();
    }

    @Override
    protected void onReloginSuccess() {
        loadReportDetail();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {
        // Uses the same state that showReportDetail sets before it attaches data.
        noDataLayout.setState(1);
    }

    @Override
    public void showRetry() {
        noDataLayout.setState(0);
    }

    @Override
    public void showError(String error) {
        CommonUtils.showToast(context, error);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = ReportDetailManager.getInstance(this);

        // The presenter must exist before loadReportFromIntent starts the first load.
        loadReportFromIntent();
    }

    @Override
    public void showReportDetail(List<ReportDetailBean> reports) {

        noDataLayout.setState(1);
        ReportDetailAdapter adapter = new ReportDetailAdapter(reports, context);
        // The header row reads its project name from the first detail item, so the report's
        // project name is copied onto item 0. An empty list is left as it is.
        if (reports.size() > 0) {
            reports.get(0).setReportName(report.getProjectname());
        }

        listView.setAdapter(adapter);
    }
}
