package com.garberia.util.net;

public final class SoapTransport extends org.a.b.a {
	// 默认超时
	private int TIMEOUT = 30000;

	public SoapTransport(String url) {
		super(url);
		this.TIMEOUT = 15000;
	}
}
