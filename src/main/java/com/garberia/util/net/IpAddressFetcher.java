/*
 * Returns the device's public IP address and caches it in Config. A cached value that is not empty
 * is returned as it is. Otherwise a first lookup service is read, and if that returns nothing a
 * second one is read; the address is cut from the response text and stored back. Both lookup URLs
 * pass through WebServiceConstants.hostUrl.
 */
package com.garberia.util.net;

import android.content.Context;

import com.garberia.util.LogUtil;
import com.garberia.util.common.StringUtil;
import com.garberia.util.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * {@link #resolveLoginIp(Context context)}获取IP地址
 * <p>
 */
public final class IpAddressFetcher {

	public static String resolveLoginIp(Context context) {
		Config appConfig = ((Config) context.getApplicationContext());
		String strIP = appConfig.getLoginIp();
		if (StringUtil.isEmpty(strIP)) {
			try {
				URL infoUrl = new URL(WebServiceConstants.hostUrl("http://counter.sina.com.cn/ip"));
				String response = readUrlContent(infoUrl);
				//第一种
				if(StringUtil.isEmpty(response)){
					// The text is cut from just after the first ':' to the first ',', then quotes
					// and outer spaces are removed, so {"a": "b", ...} gives b. A null response
					// throws inside the try and yields null.
					infoUrl = new URL(WebServiceConstants.hostUrl("http://pv.sohu.com/cityjson?ie=utf-8 "));
					response = readUrlContent(infoUrl);
					try {
						strIP = response.substring(response.indexOf(":") + 1,
								response.indexOf(","));
						strIP = strIP.replaceAll("\"", "").trim();
					} catch (Exception e1) {
						// 解析失败时不保留原始响应
						strIP = null;
						LogUtil.error("test", "GetNetIp_e.getMessage():" + e1.getMessage());
					}
				}else{//第二种
					System.out.println("3:loginIP = " + strIP);
					{
						try {
							// The text is cut from the first '(' to the first ',' and then quotes
							// and '(' are removed, so f("b","c") gives b. There is no trim in this
							// branch.
							strIP = response.substring(response.indexOf("("),
									response.indexOf(","));
							strIP = strIP.replaceAll("\"", "");
							strIP = strIP.replace("(", "");
						} catch (Exception e1) {
							// 解析失败时不保留原始响应
							strIP = null;
							LogUtil.error("test", "GetNetIp_e.getMessage():" + e1.getMessage());
						}
					}
				}
			} catch (Exception e_e) {
				LogUtil.error("test", "GetNetIp_e.getMessage():" + e_e.getMessage());
			}
		}
		// The value is stored even when it is null or empty, so a failed lookup is tried again on
		// the next call.
		appConfig.setLoginIp(strIP);
		return strIP;
	}

	/**
	 * Returns null for any status other than 200; otherwise it returns the body with "\n" after
	 * every line. The connection is disconnected in all cases, and IOExceptions pass to the
	 * caller.
	 */
	private static String readUrlContent(URL url) throws IOException {
		StringBuilder sb = null;
		HttpURLConnection connection =(HttpURLConnection) url.openConnection();
		try {
			if (connection.getResponseCode() == 200) {
				InputStream in = connection.getInputStream();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in, "utf-8"));
				sb = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		return sb == null ? null : sb.toString();
	}
}
