/*
 * Builds a SOAP request from a method name and a parameter map, then hands it to a new thread for
 * sending. The constructor fixes the envelope settings and the endpoint URL, which is the
 * configured host followed by the service name. Each call builds a fresh request object, attaches
 * it to the shared envelope and starts a SoapCallTask with that envelope and transport.
 */
package com.alvivik.carreport.net;

import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.MarshalHashtable;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * soap客户端
 * 
 */
public class SoapClient {
	private SoapObject requestObject;
	/**
	 * Passed to the envelope constructor as its SOAP version.
	 */
	private int soapVersion = 100;
	private String xsdNamespace = "http://www.w3.org/2001/XMLSchema";
	private String xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";
	private String encodingNamespace = "http://schemas.xmlsoap.org/soap/encoding/";

	private SoapSerializationEnvelope envelope;
	private final HttpTransportSE transport;

	public SoapClient() {
		this("");
	}

	public SoapClient(String serviceName) {
		envelope = new SoapSerializationEnvelope(soapVersion);
		envelope.dotNet = false;
		envelope.xsd = xsdNamespace;
		envelope.xsi = xsiNamespace;
		envelope.enc = encodingNamespace;

		transport = new HttpTransportSE(ServiceConfig.serviceHost + serviceName);

	}

	private void addProperties(Map<String, ?> params) {
		if (params == null) {
			return;
		}
		// Properties are added in the map's iteration order; a null map sends the request with
		// none.
		Set<String> keys = params.keySet();
		for (String key : keys) {
			requestObject.addProperty(key, params.get(key));
		}
	}

	public void call(String methodName, Map<String, ?> parameters,
			ResponseHandler responseHandler) {
		requestObject = new SoapObject(ServiceConfig.namespace, methodName);
		addProperties(parameters);
		envelope.setOutputSoapObject(requestObject);
		new MarshalHashtable().register(envelope);
		Thread thread = new Thread(new SoapCallTask(transport, envelope,
				responseHandler));
		thread.start();
	}

}
