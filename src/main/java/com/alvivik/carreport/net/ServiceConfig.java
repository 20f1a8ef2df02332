/*
 * Holds the base web-service address and the SOAP namespace shared by every request.
 */
package com.alvivik.carreport.net;

/**
 * 接口配置类 
 * 
 */
public class ServiceConfig {
	public static String serviceHost = "http://203.0.113.10:8282/lqzxApp/webservice/";

	public static String namespace = "http://impl.service.webservice.cn/";
}
