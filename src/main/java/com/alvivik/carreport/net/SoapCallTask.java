/*
 * Runs one SOAP call on whatever thread executes it and reports each outcome to a ResponseHandler.
 * run always sends start, then makes the call, then sends finish, so finish follows start even
 * after a failure. callSafely checks connectivity first, then maps each exception type to a
 * user-facing message through sendFailure. A null handler is allowed: the call still runs, but
 * nothing is reported.
 */
package com.alvivik.carreport.net;

import com.alvivik.carreport.app.CarReportApplication;
import com.alvivik.carreport.util.NetworkUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * soap异常处理
 * 
 */
public class SoapCallTask implements Runnable {
	private final HttpTransportSE transport;
	private final SoapSerializationEnvelope envelope;
	private final ResponseHandler handler;

	public SoapCallTask(HttpTransportSE transport,
			SoapSerializationEnvelope envelope, ResponseHandler handler) {
		this.transport = transport;
		this.envelope = envelope;
		this.handler = handler;
	}

	private void doCall() throws IOException, XmlPullParserException {
		// If the thread is interrupted before the call, the call is skipped and only start and
		// finish are sent. If it is interrupted during the call, the reply is discarded.
		if (!Thread.currentThread().isInterrupted()) {
			transport.call("", envelope);
			if (!Thread.currentThread().isInterrupted() && handler != null) {
				handler.handleEnvelope(envelope);
			}
		}
	}

	private void callSafely() {
		if (!NetworkUtils.isNetworkAvailable(CarReportApplication
				.getAppContext())) {
			if (handler != null) {
				handler.sendFailure(new Exception(), "没有网络");
			}
			return;
		}
		try {
			doCall();
		} catch (UnknownHostException e) {
			if (handler != null) {
				handler.sendFailure(e, "获取服务器地址失败，请稍候重试");
			}
		} catch (SocketException e) {
			if (handler != null) {
				handler.sendFailure(e, "服务器连接异常，请稍候重试");
			}
		} catch (SocketTimeoutException e) {// 网络超时异常
			if (handler != null) {
				handler.sendFailure(e, "服务器连接超时，请稍候重试");
			}
		} catch (IOException e) {// 网络异常
			if (handler != null) {
				handler.sendFailure(e, "连接异常，请稍后重试");
			}
		} catch (XmlPullParserException e) {// 数据解析异常
			if (handler != null) {
				handler.sendFailure(e, "数据解析异常，请稍后重试");
			}
		} catch (Exception e) {
			if (handler != null) {
				handler.sendFailure(e, "未知错误，请稍后重试");
			}
		}
	}

	@Override
	public void run() {

		if (handler != null) {
			handler.sendStart();
		}
		callSafely();
		if (handler != null) {
			handler.sendFinish();
		}
	}
}
