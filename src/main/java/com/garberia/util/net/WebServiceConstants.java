/*
 * Holds the SOAP service's address, namespace and header credentials. It also holds hostUrl, which
 * every outside URL goes through so that one system property can redirect all requests.
 */
package com.garberia.util.net;

/**
 * <p>
 * HealthLink Webservice常量
 * <p>
 */
public final class WebServiceConstants {
	/**
	 * System property with one base address (for example http://127.0.0.1:8090, the server
	 * stand-in) that every outside host named in the code is pointed at. Unset, the code's own
	 * URLs are used. Read at each use, so it may be set at any time before a request.
	 */
	public static final String SERVER_PROPERTY = "nutriscale.server";

	/**
	 * The given URL, or, when the server property is set, the same path and query on that base
	 * address.
	 */
	public static String hostUrl(String url) {
		String base = System.getProperty(SERVER_PROPERTY);
		if (base == null || base.trim().isEmpty()) {
			return url;
		}
		base = base.trim();
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		int scheme = url.indexOf("://");
		int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
		return base + (path < 0 ? "/" : url.substring(path).trim());
	}

	/** The SOAP service's address, after the server property. */
	static String serviceUrl() {
		// Package-private; SoapClient sends every call to this address.
		return hostUrl(medixServiceUrl);
	}

	// HealthLink webservice命名空间
	static String healthLinkNamespace = "http://service.hl.aob.com/";

	// webservice
	static String healthLinkWsdlUrl = "http://www.healthlink.cn:8486/healthlink_web/services/healthlink_web?wsdl";

	// medix webservice命名空间
	static String medixNamespace = "http://medix.cn/";

	// medix webservice路径
	static String medixServiceUrl = "https://pub.medix.cn/WebService.asmx";

	// medix webservice证书
	static String soapHeaderName = "MXSoapHeader";

	// medix webservice证书
	static String usernameHeaderName = "Username";

	// medix webservice证书
	static String passwordHeaderName = "Password";

	// medix webservice证书
	static String username = "medix_pub";

	// medix webservice证书
	static String password = "YOUR_PASSWORD";

	static String medixNamespace2 = "http://medix.cn/";

	static String medixServiceUrl2 = "http://pub.medix.cn/WebService.asmx";

	static String soapHeaderName2 = "MXSoapHeader";

	static String usernameHeaderName2 = "Username";

	static String passwordHeaderName2 = "Password";

	static String username2 = "medix_pub";

	static String password2 = "YOUR_PASSWORD";

}
