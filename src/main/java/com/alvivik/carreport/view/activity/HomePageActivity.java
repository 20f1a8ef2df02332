/*
 * Shows the home page with three entry rows and reveals each row according to the company types
 * stored in settings. initViews wires the rows to onClick and sets their visibility. onClick maps
 * the tapped row's id to the list Activity it opens. onBackPressed only finishes the Activity when
 * back is pressed twice within two seconds.
 */
package com.alvivik.carreport.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvivik.carreport.R;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.CommonUtils;

/**
 * 报表的主页
 */

public class HomePageActivity extends BaseToolbarActivity implements View.OnClickListener {

    private RelativeLayout carReportLayout;
    private RelativeLayout sceneReportLayout;
    private RelativeLayout qualityInspectLayout;

    /**
     * Time in ms of the last back press that showed the toast. It starts at 0, so the first press
     * is always far more than 2000 ms later and never finishes.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.home;
    }

    @Override
    protected void initViews() {

        carReportLayout = findViewById(R.id.car_report_layout);
        sceneReportLayout = findViewById(R.id.scene_report_layout);
        qualityInspectLayout = findViewById(R.id.quality_inspect_list_layout);

        carReportLayout.setOnClickListener(this);
        sceneReportLayout.setOnClickListener(this);
        qualityInspectLayout.setOnClickListener(this);

        // Rows are only ever made visible here, never hidden, so each row keeps its layout
        // visibility unless a matching type appears. If the stored value is not an int[], nothing
        // changes. Type 7 or 9 shows the car report row, 8 the scene row and 6 the quality row.
        // Other values are ignored, and a repeated type just sets the same row again.
        Object companyTypeObj = SettingsStore.getInstance().getValue(context, "companytype");
        if (companyTypeObj instanceof int[]) {
            int[] companyTypes = (int[]) companyTypeObj;
            for (int type : companyTypes) {
                if (type == 7 || type == 9) {
                    carReportLayout.setVisibility(View.VISIBLE);
                } else if (type == 8) {
                    sceneReportLayout.setVisibility(View.VISIBLE);
                } else if (type == 6) {
                    qualityInspectLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 gives
        // 1500 <= 2000, so it finishes. A press at 12500 instead gives 2500, so it toasts again
        // and stores 12500.
        long pressTime = System.currentTimeMillis();
        if (pressTime - lastBackPressTime <= 2000) {
            finish();
            return;
        }
        CommonUtils.showToast(context, "再按一次退出应用");

        lastBackPressTime = pressTime;
    }

    @Override
    protected void onReloginSuccess() {

    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id not listed below, so a click from another view starts
        // nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.car_report_layout:
                intent = new Intent(this, ReportsListActivity.class);
                break;
            case R.id.scene_report_layout:
                intent = new Intent(this, SceneReportActivity.class);
                break;
            case R.id.quality_inspect_list_layout:
                intent = new Intent(this, QualityInspectReportListActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
