/*
 * Makes one blocking SOAP call. A request named by the method is filled from the map and wrapped
 * in a .NET-style envelope with a username/password header. It is sent through SoapTransport to
 * WebServiceConstants.serviceUrl(), and the response's toString is returned. Because this is
 * blocking network I/O, it must run off the Android main thread.
 */
package com.garberia.util.net;

import com.garberia.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * <p>
 * 调用medix webservice，URL与证书见静态常量
 * <p>
 */
public final class SoapClient {
	/**
	 * 同步网络请求
	 * 
	 * @param requestString 方法名
	 * @param map 参数
	 * @return 返回结果，失败时为null
	 */
	public static String callWebService(String requestString, Map map) {
		// The namespace and method name are joined with no separator, so the trailing '/' of the
		// namespace provides it.
		String SOAPAction = WebServiceConstants.medixNamespace + requestString;
		SoapObject request = new SoapObject(WebServiceConstants.medixNamespace, requestString);
		if (map != null && !map.isEmpty()) {
			for (Iterator iterator = map.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys become parameter names through toString, and values go in as given, in the
				// map's iteration order.
				request.addProperty(entry.getKey().toString(), entry.getValue());
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
		// ksoap2 flag for .NET services.
		envelope.dotNet = true;
		envelope.bodyOut = request;
		Element[] arrayOfHeader = new Element[1];

		// A header element whose username and password children are sent with every call.
		Element header = new Element().createElement(WebServiceConstants.medixNamespace,
				WebServiceConstants.soapHeaderName);
		Element username = new Element().createElement(WebServiceConstants.medixNamespace,
				WebServiceConstants.usernameHeaderName);
		Element password = new Element().createElement(WebServiceConstants.medixNamespace,
				WebServiceConstants.passwordHeaderName);

		username.addChild(Node.TEXT, WebServiceConstants.username);
		header.addChild(Node.ELEMENT, username);

		password.addChild(Node.TEXT, WebServiceConstants.password);
		header.addChild(Node.ELEMENT, password);
		arrayOfHeader[0] = header;
		envelope.headerOut = arrayOfHeader;
		envelope.bodyOut = request;
		String result = null;
		HttpTransportSE transport = new SoapTransport(
				WebServiceConstants.serviceUrl());
		Object response;
		try {
			LogUtil.error("test", "正在请求webService，请稍等.........");
			// Any exception, including a SOAP fault or a timeout, returns null, the same as an
			// empty response, so callers cannot tell these cases apart.
			transport.call(SOAPAction, envelope);
			response = envelope.getResponse();
		} catch (Exception e) {
			LogUtil.error("test", "callDotNetWS_Exception:"
					+ e.getMessage());
			LogUtil.debug("test", "请求webService，异常");
			return null;
		}
		if (response != null) {
			result = response.toString();
		} else {
			LogUtil.debug("test", "请求webService，返回空");
		}
		return result;
	}
}
