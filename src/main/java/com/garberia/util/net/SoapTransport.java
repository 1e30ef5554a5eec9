/*
 * HttpTransportSE subclass built from a service URL, which SoapClient uses to send each request.
 */
package com.garberia.util.net;

import org.ksoap2.transport.HttpTransportSE;

public final class SoapTransport extends HttpTransportSE {
	// 默认超时
	private int TIMEOUT = 30000;

	public SoapTransport(String url) {
		super(url);
		this.TIMEOUT = 15000;
	}
}
