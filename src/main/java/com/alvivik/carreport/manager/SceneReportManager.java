/*
 * Sends project-list, company-list and site-log upload requests and turns each reply into calls on
 * one shared CompanyListView. A single instance is kept, and getInstance swaps in the caller's
 * view on each call. Every callback reads that field when it fires, so a reply lands on whichever
 * view was set last. Each public method wraps an anonymous RequestCallback around a request, sets
 * the params and calls execute.
 */
package com.alvivik.carreport.manager;

import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.request.AddSiteLogRequest;
import com.alvivik.carreport.request.CompanyListRequest;
import com.alvivik.carreport.request.ProjectListRequest;
import com.alvivik.carreport.request.RequestCallback;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetCompanyResponse;
import com.alvivik.carreport.response.GetProjectResponse;
import com.alvivik.carreport.view.mvp.CompanyListView;

import java.util.Map;

public class SceneReportManager {
	private final String TAG = "SceneReportManager";
	
	private static SceneReportManager instance;

	/**
	 * Replaced on every getInstance call. Callbacks use the value current when they run, not the
	 * one set when the request was made.
	 */
	private CompanyListView view;

	private SceneReportManager() {
	}

	/**
	 * Creates the instance on first use and rebinds its view on every call, so pass the view that
	 * should receive the next replies.
	 */
	public static SceneReportManager getInstance(CompanyListView view) {
		if (instance == null) {
			instance = new SceneReportManager();
		}
		instance.view = view;
		return instance;
	}
	
	public void loadProjects(Map<String, String> params) {
		ProjectListRequest request = new ProjectListRequest(new RequestCallback() {

			@Override
			public void onStart() {
				view.showLoading();
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				// Replies of any other type, null included, are dropped without touching the view
				// or logging.
				if (!(resp instanceof GetProjectResponse)) {
					return;
				}
				GetProjectResponse response = (GetProjectResponse) resp;
				if (response.getSuccess().equals("true")) {
					view.showProjectList(response.getList());
				} else {
					String errorCode = response.getErrorCode();
					if (!CommonUtils.isEmpty(errorCode)) {
						// The code is parsed as a decimal integer, so a non-numeric value throws
						// NumberFormatException here. For example, "1005" routes to gotoLogin,
						// while an empty code skips the switch and goes straight to the debug log.
						switch (Integer.parseInt(errorCode)) {
						case 1008:
							view.showError(response.getMessage());
							break;
						case 1005:
							view.gotoLogin();
							break;
						case 1007:
							view.showEmpty();
							break;
						default:
							break;
						}
					}
				}
				LogUtil.logDebug(TAG, resp.toString());
			}
			@Override
			public void onError(Throwable ex, String reason) {
				view.showError(reason);
				LogUtil.logError(TAG, reason);
			}

			@Override
			public void onFinish() {
				view.hideLoading();
			}
		});
		request.setParams(params);
		request.execute();
	}
	
	public void loadCompany(Map<String, String> params){
		CompanyListRequest request = new CompanyListRequest(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				if (!(resp instanceof GetCompanyResponse)) {
					return;
				}
				GetCompanyResponse response = (GetCompanyResponse) resp;
				if (response.getSuccess().equals("true")) {
					view.showCompanyList(response.getObj());
				} else {
					String errorCode = response.getErrorCode();
					if (!CommonUtils.isEmpty(errorCode)) {
						// Same routing as loadProjects, except that code 1007 asks for a retry
						// view instead of the empty view.
						switch (Integer.parseInt(errorCode)) {
						case 1008:
							view.showError(response.getMessage());
							break;
						case 1005:
							view.gotoLogin();
							break;
						case 1007:
							view.showRetry();
							break;
						default:
							break;
						}
					}
				}
				LogUtil.logDebug(TAG, resp.toString());
			}
			@Override
			public void onError(Throwable ex, String reason) {
				view.showError(reason);
				LogUtil.logError(TAG, reason);
			}

			@Override
			public void onFinish() {
			}
		});
		request.setParams(params);
		request.execute();
	}
	
	public void uploadReport(Map<String, ?> params){
		AddSiteLogRequest request = new AddSiteLogRequest(new RequestCallback() {

			@Override
			public void onStart() {
				view.showLoading();
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				// Only a null reply is screened. The type isn't checked, since only getSuccess
				// from BaseResponse is read.
				if(resp == null){
					LogUtil.logDebug(TAG, "response is null");
					return;
				}
				// On success the selector is hidden and a fixed confirmation text is shown through
				// showError. Any other success value changes nothing here.
				if (resp.getSuccess().equals("true")) {
					view.hideSelector();
					view.showError("上传成功");
				}
			}
			@Override
			public void onError(Throwable ex, String reason) {
				view.showError(reason);
				LogUtil.logError(TAG, reason);
			}

			@Override
			public void onFinish() {
				view.hideLoading();
			}
		});
		request.setParams(params);
		request.execute();
	}
}
