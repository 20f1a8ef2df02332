/*
 * Adds a withdraw action to the report detail screen that ReportDetailActivity builds. The button
 * is shown only when the loaded report's status is "1". Tapping it sends the token and report id
 * to the presenter, and onFinish hands the caller the list position it was opened with, then
 * closes.
 */
package com.alvivik.carreport.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.alvivik.carreport.R;
import com.alvivik.carreport.manager.UndoQualityIptReportManager;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.mvp.MessageView;
import com.alvivik.carreport.view.widget.LoadingDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 质检上报撤回界面
 */
public class UndoQualityInspectReportActivity extends ReportDetailActivity implements MessageView {
	/* 撤回按钮 */
	private Button btnUndo;
	private UndoQualityIptReportManager undoPresenter;
	private LoadingDialogHelper loadingDialog;
	/**
	 * Stays -1 when the caller passed no "report_position" extra, and that -1 is what onFinish
	 * sends back.
	 */
	private int reportPosition = -1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		undoPresenter = UndoQualityIptReportManager.getInstance(this);
		loadingDialog = new LoadingDialogHelper(context, "请稍候..");
		// report is set by the parent. If it is null the button keeps its layout visibility.
		if (report != null) {
			btnUndo.setVisibility("1".equals(report.getTstatus()) ? View.VISIBLE : View.GONE);
		}
		reportPosition = getIntent().getIntExtra("report_position", -1);
	}

	private void undoReport() {
		Map<String, String> params = new HashMap<>();
		params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
		// With no report an empty id is sent instead of failing here.
		params.put("arg1", report == null ? "" : report.getId());
		undoPresenter.undoReport(params);
	}

	@Override
	protected void initViews() {
		super.initViews();
		btnUndo = findViewById(R.id.btn_undo_report);
		btnUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				undoReport();
			}
		});
	}

	@Override
	public void showLoading() {
		// The isShowing checks make repeated show or hide calls do nothing when the dialog is
		// already in that state.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showEmpty() {
		super.showEmpty();
	}

	@Override
	public void onFinish() {
		CommonUtils.showToast(context, "退回报告成功");
		Intent intent = new Intent();
		// The caller reads this position from the result to find which entry was withdrawn.
		intent.putExtra("undo_report_success", reportPosition);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
