/*
 * Sends a report-status update that undoes a quality-inspection report and reports the outcome to
 * a MessageView. One instance is shared, and getInstance rebinds the view through setView on every
 * call. Callbacks read the view field at the moment they run, so the latest view gets the reply.
 */
package com.alvivik.carreport.manager;

import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.request.RequestCallback;
import com.alvivik.carreport.request.UpdateReportStatusRequest;
import com.alvivik.carreport.response.BaseResponse;
import com.alvivik.carreport.response.UndoQualityIptReportResponse;
import com.alvivik.carreport.view.mvp.MessageView;

import java.util.Map;

public class UndoQualityIptReportManager {

	private static UndoQualityIptReportManager instance;
	
	private MessageView view;
	
	private UndoQualityIptReportManager() {
	}
	
	public static UndoQualityIptReportManager getInstance(MessageView view) {
		if (instance == null) {
			// The second null check inside the class lock stops a thread that waited on the lock
			// from building a second instance.
			synchronized (UndoQualityIptReportManager.class) {
				if (instance == null) {
					instance = new UndoQualityIptReportManager();
				}
			}
		}
		instance.setView(view);
		return instance;
	}
	
	/**
	 * params is final so the 1006 branch can log it from inside the callback.
	 */
	public void undoReport(final Map<String, ?> params) {
		LogUtil.logError("UndoQualityIptReportManager", params.toString());
		UpdateReportStatusRequest request = new UpdateReportStatusRequest(new RequestCallback() {
			
			@Override
			public void onSuccess(BaseResponse resp) {
				if (!(resp instanceof UndoQualityIptReportResponse)) {
					return;
				}
				UndoQualityIptReportResponse response = (UndoQualityIptReportResponse) resp;
				if(response.getSuccess().equals("true")) {
					// Success calls the view's own onFinish, which is separate from the callback's
					// onFinish that hides loading.
					view.onFinish();
				} else{
					String errorCode = response.getErrorCode();
					if(!CommonUtils.isEmpty(errorCode)){
						// For example, "1009" shows the server message just as 1008 does, while
						// "1006" only logs the params and message without telling the user. A
						// non-numeric code makes parseInt throw.
						switch (Integer.parseInt(errorCode)) {
						case 1008:
							view.showError(response.getMessage());
							break;
						case 1009:
							view.showError(response.getMessage());
							break;
						case 1005:
							view.gotoLogin();
							break;
						case 1006:
							LogUtil.logError("UndoQualityIptReportManager", 
									"params is error at undoing quality-inspect report:" + params.toString() + response.getMessage());
							break;
						default:
							break;
						}
					}
				}
				LogUtil.logDebug("UndoQualityIptReportManager", resp.toString());
			}
			
			@Override
			public void onStart() {
				view.showLoading();
			}

			@Override
			public void onFinish() {
				view.hideLoading();
			}
			
			@Override
			public void onError(Throwable ex, String reason) {
				LogUtil.logError("UndoQualityIptReportManager", reason);
				view.showError(reason);
			}

		});
		request.setParams(params);
		request.execute();
	}
	
	public void setView(MessageView view) {
		this.view = view;
	}
	
}
