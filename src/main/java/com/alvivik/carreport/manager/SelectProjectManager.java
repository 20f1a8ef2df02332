/*
 * Drives the project-selection screen by fetching projects, tenders, companies and three kinds of
 * pitch/test-type data, then handing each result to a shared TenderView. One instance is kept, and
 * getInstance rebinds its view on every call, so callbacks report to the most recently set view.
 * Each method wraps its own RequestCallback around a request object, passes the params and
 * executes it. Only the project and tender loads drive the loading indicator. The company and
 * pitch loads run without it, and the three pitch loads also ignore transport errors.
 */
package com.alvivik.carreport.manager;

import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.request.CompanyListRequest;
import com.alvivik.carreport.request.ProjectListRequest;
import com.alvivik.carreport.request.RequestCallback;
import com.alvivik.carreport.request.TestTypeByTokenRequest;
import com.alvivik.carreport.request.TestTypeRequest;
import com.alvivik.carreport.request.TestDetailRequest;
import com.alvivik.carreport.request.TenderListRequest;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.GetCompanyResponse;
import com.alvivik.carreport.response.GetPitchResponse;
import com.alvivik.carreport.response.GetProjectResponse;
import com.alvivik.carreport.response.GetTenderResponse;
import com.alvivik.carreport.view.mvp.TenderView;

import java.util.Map;

/**
 * 
 * @ClassName: SelectProjectManager 
 * @Description: 进行选择工程操作的相关网络请求
 *
 */
public class SelectProjectManager {

	private static SelectProjectManager instance;
	
	private TenderView view;
	
	private SelectProjectManager() {
		
	}

	/**
	 * Lazily creates the instance and rebinds the view each time, so callers must pass the view
	 * that should receive replies.
	 */
	public static SelectProjectManager getInstance(TenderView view) {
		if (instance == null) {
			instance = new SelectProjectManager();
		}
		instance.view = view;
		return instance;
	}
	
	/**
	 * params is final because the failure branch for code 1006 logs it from inside the callback.
	 */
	public void loadProjects(final Map<String, String> params) {
		LogUtil.logError("SelectProjectManager", params.toString());
		ProjectListRequest request = new ProjectListRequest(new RequestCallback() {

			@Override
			public void onStart() {
				view.showLoading();
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				if (!(resp instanceof GetProjectResponse)) {
					LogUtil.logError("SelectProjectManager", "response can't cast to GetProjectResponse!");
					return;
				}
				GetProjectResponse response = (GetProjectResponse) resp;
				if (response.getSuccess().equals("true")) {
					view.showProjectList(response.getList());
				} else {
					String errorCode = response.getErrorCode();
					if (!CommonUtils.isEmpty(errorCode)) {
						// Every non-empty error code shows the server message first, so code 1008
						// reaches the view twice: once plain, then with a retry hint appended.
						view.showError(response.getMessage());
						// Parsing throws NumberFormatException on a non-numeric code. For example,
						// "1006" shows the message and then logs the request params, while an
						// unlisted code such as "1010" only shows the message.
						switch (Integer.parseInt(errorCode)) {
						case 1008:
							view.showError(response.getMessage()+"，请稍候重试");
							break;
						case 1005:
							view.gotoLogin();
							break;
						case 1007:
							view.showEmpty();
							break;
						case 1006:
							LogUtil.logError("SelectProjectManager", "params is error at loading projects:" + params.toString() + response.getMessage());
							break;
						default:
							break;
						}
					}
				}
				LogUtil.logDebug("SelectProjectManager", resp.toString());
			}

			@Override
			public void onError(Throwable ex, String reason) {
				view.showError(reason);
				LogUtil.logError("SelectProjectManager", reason);
			}

			@Override
			public void onFinish() {
				view.hideLoading();
			}
		});
		request.setParams(params);
		request.execute();
	}
	
	public void loadTenders(Map<String, String> params){
		TenderListRequest request = new TenderListRequest(new RequestCallback() {

			@Override
			public void onStart() {
				view.showLoading();
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				if (!(resp instanceof GetTenderResponse)) {
					LogUtil.logError("SelectProjectManager", "response can't cast to GetTenderResponse!");
					return;
				}
				GetTenderResponse response = (GetTenderResponse) resp;
				if (response.getSuccess().equals("true")) {
					view.showTenderList(response.getObj());
				} else {
					String errorCode = response.getErrorCode();
					// An empty error code returns at once, so nothing is shown. Unlike
					// loadProjects, this method never logs the reply.
					if (CommonUtils.isEmpty(errorCode)) {
						return;
					}
					// The message is shown for every non-empty code before the switch. Then 1005
					// also opens login, 1007 shows a retry, and 1006 adds nothing.
					view.showError(response.getMessage());
					switch (Integer.parseInt(errorCode)) {
					case 1005:
						view.gotoLogin();
						break;
					case 1007:
						view.showRetry();
						break;
					case 1006:
						break;
					default:
						break;
					}
				}
			}

			// Transport failures are shown. The loading indicator is left to onFinish.
			@Override
			public void onError(Throwable ex, String reason) {
				view.showError(reason);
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

			// No loading indicator for this load: start and finish are no-ops.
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
						// Only the default branch exists, so a failed reply with a numeric code
						// changes nothing in the view and is only logged below. A non-numeric code
						// still throws from parseInt.
						switch (Integer.parseInt(errorCode)) {
						default:
							break;
						}
					}
				}
				LogUtil.logDebug("SelectProjectManager", resp.toString());
			}
			@Override
			public void onError(Throwable ex, String reason) {
				view.showError(reason);
				LogUtil.logError("SelectProjectManager", reason);
			}

			@Override
			public void onFinish() {
			}
		});
		request.setParams(params);
		request.execute();
	}
	
	/**
	 * Requests test types by token and passes them to showPitchTypes. Start, error and finish are
	 * no-ops, so a transport failure shows nothing.
	 */
	public void loadPitchDetail(Map<String, String> params){
		TestTypeByTokenRequest request = new TestTypeByTokenRequest(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				if (!(resp instanceof GetPitchResponse)) {
					return;
				}
				GetPitchResponse response = (GetPitchResponse) resp;
				if (response.getSuccess().equals("true")) {
					view.showPitchTypes(response.getObj());
				} else {
					String errorCode = response.getErrorCode();
					if (CommonUtils.isEmpty(errorCode)) {
						return;
					}
					// The switch has only a default branch, so every failed reply ends silently
					// unless the code is non-numeric, in which case parseInt throws.
					switch (Integer.parseInt(errorCode)) {
					default:
						break;
					}
				}
			}
			@Override
			public void onError(Throwable ex, String reason) {
			}

			@Override
			public void onFinish() {
			}
		});
		request.setParams(params);
		request.execute();
	}
	
	/**
	 * Same pattern as loadPitchDetail, but with a TestTypeRequest whose result goes to
	 * showPitchSubTypes.
	 */
	public void loadPitchList(Map<String, String> params){
		TestTypeRequest request = new TestTypeRequest(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				if (!(resp instanceof GetPitchResponse)) {
					return;
				}
				GetPitchResponse response = (GetPitchResponse) resp;
				if (response.getSuccess().equals("true")) {
					view.showPitchSubTypes(response.getObj());
				} else {
					String errorCode = response.getErrorCode();
					if (CommonUtils.isEmpty(errorCode)) {
						return;
					}
					switch (Integer.parseInt(errorCode)) {
					default:
						break;
					}
				}
			}
			@Override
			public void onError(Throwable ex, String reason) {
			}

			@Override
			public void onFinish() {
			}
		});
		request.setParams(params);
		request.execute();
	}
	
	/**
	 * Same pattern again, with a TestDetailRequest whose result goes to showPitchDetailTypes.
	 */
	public void loadPitchSummary(Map<String, String> params){
		TestDetailRequest request = new TestDetailRequest(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(BaseResponse resp) {
				if (!(resp instanceof GetPitchResponse)) {
					return;
				}
				GetPitchResponse response = (GetPitchResponse) resp;
				if (response.getSuccess().equals("true")) {
					view.showPitchDetailTypes(response.getObj());
				} else {
					String errorCode = response.getErrorCode();
					if (CommonUtils.isEmpty(errorCode)) {
						return;
					}
					switch (Integer.parseInt(errorCode)) {
					default:
						break;
					}
				}
			}
			@Override
			public void onError(Throwable ex, String reason) {
			}

			@Override
			public void onFinish() {
			}
		});
		request.setParams(params);
		request.execute();
	}
	
}
