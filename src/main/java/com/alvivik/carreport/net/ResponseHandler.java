/*
 * Turns the outcome of a SOAP call into start, result, failure and finish callbacks. Each send
 * method wraps its event in a Message. If the instance was built on a thread with a Looper, the
 * message is posted to that thread; otherwise it is handled at once on the sending thread.
 * handleMessage routes results through onResultCode, onResult and onSuccess, and failures through
 * onError, onFailureMessage and onFailure, so a subclass can hook in at any level. handleEnvelope
 * is what a network task calls once the transport returns.
 */
package com.alvivik.carreport.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvivik.carreport.log.LogUtil;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 请求结果处理类
 * 
 */
public class ResponseHandler {
	private static final int RESULT_MESSAGE = 0;
	private static final int FAILURE_MESSAGE = 1;
	private static final int START_MESSAGE = 2;
	private static final int FINISH_MESSAGE = 3;

	/**
	 * Null when the constructing thread has no Looper, in which case every event runs
	 * synchronously on the thread that sends it.
	 */
	private Handler handler;

	public ResponseHandler() {
		// The no-argument Handler binds to the current thread's Looper, so an instance made on the
		// main thread delivers its callbacks there.
		if (Looper.myLooper() != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					ResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public void onStart() {
	};

	/**
	 * Fired when the request is complete, either successfully or with a failure
	 */
	public void onFinish() {
	}

	/**
	 * Overriding this without calling super skips onSuccess entirely.
	 */
	public void onResult(int code, Object obj) {
		this.onSuccess(obj);
	}

	protected void sendStart() {
		dispatchMessage(obtainMessage(START_MESSAGE, null));
	}

	protected void sendFailure(Throwable error, String failureMessage) {
		dispatchMessage(obtainMessage(FAILURE_MESSAGE,
				new Object[] { error, failureMessage }));
	}

	/**
	 * The code travels as text and is parsed with Integer.parseInt when handled, so it must be
	 * numeric.
	 */
	protected void sendResult(String code, Object obj) {
		dispatchMessage(obtainMessage(RESULT_MESSAGE,
				new Object[] { code, obj }));
	}

	protected void sendFinish() {
		dispatchMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	protected Message obtainMessage(int responseMessage, Object response) {
		Message msg = null;
		if (handler != null) {
			msg = handler.obtainMessage(responseMessage, response);
		} else {
			msg = new Message();
			msg.what = responseMessage;
			msg.obj = response;
		}
		return msg;
	}

	protected void dispatchMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	protected void onResultCode(int code, Object obj) {
		onResult(code, obj);
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case RESULT_MESSAGE:
			Object[] object = (Object[]) msg.obj;
			// For the "200" sent by handleEnvelope, this gives code 200, with the body object in
			// the second slot.
			int code = Integer.parseInt(object[0].toString());
			onResultCode(code, object[1]);
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FAILURE_MESSAGE:
			Object[] response = (Object[]) msg.obj;
			// The message is converted with toString, so senders must pass a non-null failure
			// message.
			onError((Throwable) response[0], response[1].toString());
			break;
		}
	}

	protected void onError(Throwable error, String failureMessage) {
		onFailureMessage(error, failureMessage);
	}

	public void onSuccess(Object obj) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFailureMessage(Throwable error, String failureMessage) {
		this.onFailure(error);
	}

	/**
	 * A missing body and a SOAP fault both end in the same busy-network failure; only a fault has
	 * its code and reason logged first. Any other body is forwarded as code 200.
	 */
	protected void handleEnvelope(SoapSerializationEnvelope envelope) {
		Object response = envelope.bodyIn;
		if (response == null) {
			sendFailure(new Throwable(), "网络繁忙，请稍候再试");
			return;
		}
		LogUtil.logDebug("AsynHttpTransportSEResponseHandler",
				response.toString());
		if (response instanceof SoapFault) {
			SoapFault fault = (SoapFault) response;
			LogUtil.logError("AsynHttpTransportSEResponseHandler",
					"occour fault:" + fault.faultcode);
			LogUtil.logError("AsynHttpTransportSEResponseHandler",
					"fault reason:" + fault.faultstring);
			sendFailure(new Throwable(), "网络繁忙，请稍候再试");
		} else {
			sendResult("200", response);
		}
	}
}
