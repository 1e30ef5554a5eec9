/*
 * Reads an InputStream to its end into a byte array in 1 KB chunks, then closes it; a null stream
 * gives null.
 */
package com.garberia.util.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 输入流转二进制
 * <p>
 */
public final class StreamUtil {
	public static byte[] readAllBytes(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (inputStream == null) {
			return null;
		}
		byte[] buffer = new byte[1024];
		int len = 0;
		// Only len bytes are copied because the last chunk may be short: 2500 bytes arrive as
		// 1024, 1024 and 452.
		while ((len = inputStream.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		baos.close();
		inputStream.close();

		buffer = baos.toByteArray();
		return buffer;
	}
}
