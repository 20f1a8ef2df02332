/*
 * Reuses the report list from ReportsListActivity under its own title and opens
 * UndoQualityInspectReportActivity for a tapped report. When that screen returns success with an
 * index, the matching report is set to status "2" and the list is redrawn.
 */
package com.alvivik.carreport.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.ReportBean;

/**
 * 质检报表列表
 */

public class QualityInspectReportListActivity extends ReportsListActivity {


    @Override
    protected void initData() {
        TitleBarBuilder builder = new TitleBarBuilder(this);
        builder.enableBackButton().setTitle(getString(R.string.quality_inspect_list)).apply();
    }

    @Override
    protected void initViews() {
        super.initViews();

        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted by one against reports: position 1 maps to index 0.
                // The index is also sent as report_position.
                Intent intent = new Intent(context, UndoQualityInspectReportActivity.class);
                intent.putExtra("report_detail", reports.get(position - 1));
                intent.putExtra("report_position", position - 1);
                startActivityForResult(intent, 10);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches the startActivityForResult call above. The returned extra is
        // read with a default of -1, so only a non-negative index updates a report.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("undo_report_success", -1);
            if (position >= 0) {
                ((ReportBean) reports.get(position)).setTstatus("2");
                reportAdapter.notifyDataSetChanged();
            }
        }
    }
}
