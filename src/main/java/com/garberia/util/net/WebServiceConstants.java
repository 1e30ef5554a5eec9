package com.garberia.util.net;

/**
 * <p>
 * HealthLink Webservice常量
 * <p>
 */
public final class WebServiceConstants {
	// HealthLink webservice命名空间
	static String healthLinkNamespace = "http://service.hl.aob.com/";

	// webservice
	static String healthLinkWsdlUrl = "http://www.healthlink.cn:8486/healthlink_web/services/healthlink_web?wsdl";

	// medix webservice命名空间
	static String medixNamespace = "http://medix.cn/";

	// medix webservice路径
	static String medixServiceUrl = "http://pub.medix.cn/WebService.asmx";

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
